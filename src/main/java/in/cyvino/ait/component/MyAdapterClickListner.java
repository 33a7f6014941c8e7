package in.cyvino.ait.component;

import android.view.View;

/**
 * Reports a tap on a list row: the view tapped and the row's adapter position.
 */
public interface MyAdapterClickListner {
    void clicked(View view, int position);
}
