/*
 * Opens the address passed under KEY_URL in an AdvancedWebView and registers this activity as that
 * view's listener. The page callbacks are no-ops, so loading runs without feedback from this
 * class. The web view is destroyed together with the activity.
 */
package in.cyvino.ait.view.app;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import im.delight.android.webview.AdvancedWebView;

import in.cyvino.ait.R;

/**
 * This activity 'll load a webpage containing event details
 */
public class EventsDetailsActivity extends AppCompatActivity implements AdvancedWebView.Listener {

    private AdvancedWebView mWebView;
    private ProgressDialog mProgressWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_details);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Events Details");
        String eventUrl = getIntent().getStringExtra("KEY_URL");

        mWebView = findViewById(R.id.wv_event_details);
        mWebView.setListener(this, this);
        mWebView.loadUrl(eventUrl);
        progressConfigurations();
    }

    private void progressConfigurations() {
        mProgressWindow = new ProgressDialog(this);
        mProgressWindow.setCancelable(false);
        mProgressWindow.setMessage("Loading...");
    }

    public void showProgress() {
        mProgressWindow.show();
    }

    public void hideProgress() {
        mProgressWindow.dismiss();
    }


    /**
     * Page start, finish, error, download and external-link events all reach the empty methods
     * below and change nothing.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
    }

    @Override
    public void onExternalPageRequest(String url) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The web view is released before super.onDestroy so it doesn't outlive the activity.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
