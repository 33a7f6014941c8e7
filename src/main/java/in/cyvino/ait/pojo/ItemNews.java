/*
 * Holds one news article or event slide as six Strings fixed at construction; there are getters
 * but no setters, so a changed item needs a new object.
 */
package in.cyvino.ait.pojo;

/**
 * A news article or an event slide. For events, imageUrl holds Base64 image data.
 */
public class ItemNews {
    private String title;
    private String desctiption;
    private String source;
    private String imageUrl;
    private String url;
    private String author;

    /**
     * Takes the six values in field order, all Strings, so two swapped arguments still compile.
     */
    public ItemNews(String title, String desctiption, String source, String imageUrl, String url, String author) {
        this.title = title;
        this.desctiption = desctiption;
        this.source = source;
        this.imageUrl = imageUrl;
        this.url = url;
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public String getDesctiption() {
        return desctiption;
    }

    public String getSource() {
        return source;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getAuthor() {
        return author;
    }
}
