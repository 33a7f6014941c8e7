/*
 * Shows the web page whose address arrives in the "KEY_URL" intent extra inside an
 * AdvancedWebView, with this activity registered as its listener. The page start and finish
 * callbacks show and hide a progress dialog, and the up arrow acts like back.
 */
package in.cyvino.ait.view.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import im.delight.android.webview.AdvancedWebView;

import in.cyvino.ait.R;

public class NewsDetailsActivity extends AppCompatActivity implements AdvancedWebView.Listener {

    private AdvancedWebView mWebView;
    private ProgressDialog mProgressWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("News Details");
        Intent intent = getIntent();
        String url = intent.getStringExtra("KEY_URL");
        mWebView = findViewById(R.id.wv_news_details);
        mWebView.setListener(this, this);
        mWebView.loadUrl(url);
        progressConfigurations();
    }

    private void progressConfigurations() {
        mProgressWindow = new ProgressDialog(this);
        // The user can't close the dialog, so only onPageFinished or onPause dismisses it.
        mProgressWindow.setCancelable(false);
        mProgressWindow.setMessage("Loading...");
    }

    public void showProgress()
    {
        mProgressWindow.show();
    }

    public void hideProgress()
    {
        mProgressWindow.dismiss();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onPageStarted(String s, Bitmap bitmap) {
        // Runs for each page load, including links followed inside the view, so the dialog blocks
        // input until that page finishes.
        showProgress();
    }

    @Override
    public void onPageFinished(String s) {
        hideProgress();
    }

    @Override
    public void onPageError(int i, String s, String s1) {

    }

    @Override
    public void onDownloadRequested(String s, String s1, String s2, long l, String s3, String s4) {

    }

    @Override
    public void onExternalPageRequest(String s) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from staying open while the activity is not in
        // front.
        hideProgress();
    }
}
