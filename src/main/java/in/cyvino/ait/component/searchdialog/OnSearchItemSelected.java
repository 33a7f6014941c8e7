package in.cyvino.ait.component.searchdialog;

/**
 * Called with the choice picked in a SearchableDialog and its position in the list given to the
 * dialog.
 */
public interface OnSearchItemSelected {
    void onClick(int position, SearchListItem item);
}
