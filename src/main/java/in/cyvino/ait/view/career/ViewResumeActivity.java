package in.cyvino.ait.view.career;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ViewResumeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
