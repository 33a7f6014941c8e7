/*
 * Holds one hobby entry: a long id, 0 until set, and its text, null until set; both fields are
 * package-private.
 */
package in.cyvino.ait.pojo.resume;

/**
 * One hobby of a resume profile.
 */
public class Hobby {

    long id;
    String hobby;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }
}
