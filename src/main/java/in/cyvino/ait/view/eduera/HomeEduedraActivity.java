package in.cyvino.ait.view.eduera;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The Eduera screen that AppMainActivity's Eduera card opens: a plain screen on AppTheme.Eduera
 * (given in the manifest), titled Eduera.
 */
public class HomeEduedraActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Eduera");
    }
}
