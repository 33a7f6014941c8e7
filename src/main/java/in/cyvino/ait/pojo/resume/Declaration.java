/*
 * Holds one resume profile's declaration as three package-private Strings, null until set, plus a
 * long id that starts at 0; the accessors store and return values unchanged.
 */
package in.cyvino.ait.pojo.resume;

/**
 * The declaration text, date and place of one resume profile.
 */
public class Declaration {

    long id;
    String declaration;
    /**
     * Kept as text and never parsed here.
     */
    String date;
    String place;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
