/*
 * Shows a four-page swipeable introduction built with the paper-onboarding library, with buttons
 * that lead to sign-in, registration or the privacy page. The pages are collected into a list in
 * display order, wrapped in one onboarding fragment and added to the layout's container.
 */
package in.cyvino.ait.view.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ramotion.paperonboarding.PaperOnboardingFragment;
import com.ramotion.paperonboarding.PaperOnboardingPage;

import in.cyvino.ait.R;

import java.util.ArrayList;

public class AppIntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro);


        // Each page takes a title, body text, a background color, a large content illustration and
        // a small icon for the bottom indicator bar.
        PaperOnboardingPage scr1 = new PaperOnboardingPage("AIT App", "AIT aims to upskill more talents and guide them towards right opportunities. Students are stuffed with innovative ideas and advanced training lectures.",
                Color.parseColor("#283556"), R.drawable.img_intro_big_1, R.drawable.img_intro_small_1);
        PaperOnboardingPage scr2 = new PaperOnboardingPage("SORT", "An aptitude test to inflate creative and innovative minds with confidence to confront competitive tests and choose the best career.",
                Color.parseColor("#1a323a"), R.drawable.img_intro_big_2, R.drawable.img_intro_small_2);
        PaperOnboardingPage scr3 = new PaperOnboardingPage("EDEX", "Students can remain updated with their college related activities, profile and informations. EDEX furnishes an excellent ambience for information sharing and activity updates.",
                Color.parseColor("#562846"), R.drawable.img_intro_big_3, R.drawable.img_intro_small_3);
        PaperOnboardingPage scr4 = new PaperOnboardingPage("INICIO", "A reputed job portal platform that mediates between employer and employee to reduce all the complexities in recruiting process. Initial filtering of the applicants is done through an aptitude test.",
                Color.parseColor("#285356"), R.drawable.img_intro_big_4, R.drawable.img_intro_small_4);

        // List order sets page order: the app page first, then SORT, EDEX and INICIO.
        ArrayList<PaperOnboardingPage> elements = new ArrayList<>();
        elements.add(scr1);
        elements.add(scr2);
        elements.add(scr3);
        elements.add(scr4);

        PaperOnboardingFragment paperOnboardingFragment = PaperOnboardingFragment.newInstance(elements);

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.add(R.id.fragment_container, paperOnboardingFragment);
        trans.commit();
    }

    /**
     * These handlers take the clicked View so a layout can bind them as click callbacks. Sign-in
     * and register finish this activity, so back from the next screen does not return to the
     * introduction.
     */
    public void signIn(View view) {
        Intent intent = new Intent(this,LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void register(View view) {
        Intent intent = new Intent(this,RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Unlike the other two handlers, this one keeps the activity alive, so back returns here. It
     * passes a bundled page address and a toolbar title under KEY_URL and KEY_TITLE.
     */
    public void goToPrivacy(View view){
        Intent intent = new Intent(this,WebViewActivity.class);
        intent.putExtra("KEY_URL", "file:///android_asset/extra/privacy.html");
        intent.putExtra("KEY_TITLE", "Terms and Privacy");
        startActivity(intent);
    }
}
