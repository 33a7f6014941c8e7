/*
 * Holds one news entry as five strings set once in the constructor; with no setters, the values
 * can't change after creation.
 */
package in.cyvino.ait.pojo;

public class ItemNews2 {
    /**
     * The date is kept as an unparsed string.
     */
    private String id, title, news, imageUrl,date;

    public ItemNews2(String id, String title, String news, String imageUrl,String date) {
        this.id = id;
        this.title = title;
        this.news = news;
        this.imageUrl = imageUrl;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNews() {
        return news;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDate() {
        return date;
    }
}
