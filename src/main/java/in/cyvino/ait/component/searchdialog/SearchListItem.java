package in.cyvino.ait.component.searchdialog;

/**
 * One choice of a SearchableDialog: the server id and the text shown.
 */
public class SearchListItem {
    private int id;
    private String title;

    public SearchListItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }
}
