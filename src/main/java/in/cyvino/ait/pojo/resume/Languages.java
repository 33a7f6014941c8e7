/*
 * Holds one language entry: a long id, 0 until set, and the language text, null until set, with
 * plain accessors.
 */
package in.cyvino.ait.pojo.resume;

/**
 * One language of a resume profile.
 */
public class Languages {

    long id;
    String language;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
