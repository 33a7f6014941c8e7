package in.cyvino.ait.component;

import android.view.View;

/**
 * Row callbacks of the home menu: onView names the option picked; onDelete carries an item id.
 */
public interface MyInicioAdapterClickListner {
    void onView(View v, int position, String selectedType);

    void onDelete(View v, int position, int dealId);
}
