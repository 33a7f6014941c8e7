package in.cyvino.ait.pojo;

/**
 * A home menu entry: its label and its drawable resource id.
 */
public class ItemMenu {
    private String name;
    private int icon;

    public ItemMenu(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
