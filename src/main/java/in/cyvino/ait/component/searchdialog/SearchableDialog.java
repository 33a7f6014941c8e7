/*
 * Shows a filterable picker as an AlertDialog whose content is a LinearLayout with an EditText
 * above a ListView. Two lists are kept in step. mItems is the full list given to the constructor.
 * mShownItems is the subset on screen, and applyFilter copies its titles into mAdapter. Each text
 * change reruns applyFilter over the full list. A tap maps the row position through mShownItems to
 * an item and its index in mItems. The listener is read only when a row is tapped, so it can be
 * set after construction.
 */
package in.cyvino.ait.component.searchdialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A titled dialog listing SearchListItem titles under a filter box. Typing keeps the rows whose
 * title contains the text (ignoring case). Tapping a row calls the listener with that item and its
 * position in the full list, then dismisses the dialog. Its views are built in code.
 */
public class SearchableDialog extends AlertDialog {

    /**
     * Holds the caller's list itself, not a copy. A null list becomes empty.
     */
    private final List<SearchListItem> mItems;
    /**
     * Entry i is the item whose title is in adapter row i, which lets the click handler look it up
     * by row position.
     */
    private final List<SearchListItem> mShownItems = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;
    private OnSearchItemSelected mOnSearchItemSelected;

    public SearchableDialog(Activity activity, List<SearchListItem> items, String title) {
        super(activity);
        mItems = items != null ? items : new ArrayList<SearchListItem>();
        setTitle(title);

        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics()));
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(padding, padding / 2, padding, 0);

        EditText filter = new EditText(activity);
        filter.setHint("Search");
        filter.setSingleLine(true);
        filter.setInputType(InputType.TYPE_CLASS_TEXT);
        container.addView(filter, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(activity);
        container.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        // Fills the list with every item before anything is typed, because an empty query matches
        // all.
        applyFilter("");

        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                applyFilter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts rows of the filtered list, so it is looked up in
                // mShownItems, not in mItems.
                SearchListItem item = mShownItems.get(position);
                if (mOnSearchItemSelected != null) {
                    // SearchListItem does not override equals, so indexOf finds this exact object.
                    // If the same object appears more than once, indexOf gives its first position.
                    mOnSearchItemSelected.onClick(mItems.indexOf(item), item);
                }
                // The dialog closes on any tap, even when no listener is set.
                dismiss();
            }
        });

        setView(container);
    }

    public void setOnItemSelected(OnSearchItemSelected onSearchItemSelected) {
        mOnSearchItemSelected = onSearchItemSelected;
    }

    private void applyFilter(String query) {
        // The query is trimmed and lowercased in the default locale, and titles are lowercased the
        // same way. For example, " Jav" matches "Java Basics".
        String needle = query.trim().toLowerCase(Locale.getDefault());
        mShownItems.clear();
        List<String> titles = new ArrayList<>();
        for (SearchListItem item : mItems) {
            // A null title shows as an empty row and matches only an empty query.
            String title = item.getTitle() == null ? "" : item.getTitle();
            if (needle.isEmpty() || title.toLowerCase(Locale.getDefault()).contains(needle)) {
                mShownItems.add(item);
                titles.add(title);
            }
        }
        // The adapter is cleared and refilled from the same loop, so its rows stay aligned with
        // mShownItems by index.
        mAdapter.clear();
        mAdapter.addAll(titles);
        mAdapter.notifyDataSetChanged();
    }
}
