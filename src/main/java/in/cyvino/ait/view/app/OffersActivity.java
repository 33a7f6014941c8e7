/*
 * Shows the offers screen by inflating its layout, with no further behaviour of its own.
 */
package in.cyvino.ait.view.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import in.cyvino.ait.R;

public class OffersActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);
    }
}
