package in.cyvino.ait.view.sort.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import in.cyvino.ait.view.app.fragment.SortFragment;

/** The SORT screen that AppMainActivity's Sort card opens: it shows the SORT tab's SortFragment. */
public class SortHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("SORT");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, SortFragment.getInstance())
                    .commit();
        }
    }
}
