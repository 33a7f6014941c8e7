/*
 * Stand-in for BottomNavigationViewEx of the BottomNavigationViewEx library
 * (com.ittianyu.bottomnavigationviewex), which no registry serves. The design library's
 * BottomNavigationView with the extra switches the app calls, mapped onto the public API of
 * design 28: shifting mode = labels shown only on the selected item, item shifting mode = the
 * items' horizontal translation, and setCurrentItem(index) selecting a menu item by position
 * (which fires the OnNavigationItemSelectedListener).
 */
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Item changes are animated by the design library itself, which has no public switch to turn
     * that off; the app only ever asks for it on, which is already the case.
     */
    public void enableAnimation(boolean enable) {
    }

    /** With shifting mode off every item shows its label; with it on only the selected one does. */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable
                ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /** Whether the items move sideways when the selection changes. */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /** Selects the menu item at this position, as a tap would, so the selected listener fires. */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getMenu().size()) {
            return;
        }
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }
}
