/*
 * Describes one book tile with an id, subject, title, an int image, a source string and a premium
 * flag. A tile is built empty and filled by setters, or in one step by the six-argument
 * constructor. There is no setter for premium, so it can only be set through that constructor, and
 * a tile built empty stays non-premium.
 */
package in.cyvino.ait.pojo;

/**
 * A tutorial or reference book tile. The grid shows the title; premium books need a premium user.
 */
public class ItemDefaultBooks {
    private int id;
    private String subject;
    private String title;
    private int image;
    private String booksSrc;
    private boolean premium;

    public ItemDefaultBooks() {
    }

    public ItemDefaultBooks(int id, String subject, String title, int image, String booksSrc, boolean premium) {
        this.id = id;
        this.subject = subject;
        this.title = title;
        this.image = image;
        this.booksSrc = booksSrc;
        this.premium = premium;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBooksSrc(String booksSrc) {
        this.booksSrc = booksSrc;
    }

    public boolean isPremium() {
        return premium;
    }
}
