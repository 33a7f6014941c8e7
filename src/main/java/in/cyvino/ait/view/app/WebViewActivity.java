/*
 * Shows a web page in an AdvancedWebView. The KEY_URL extra gives the page, and the KEY_TITLE
 * extra chooses the theme and the action bar title. The view's listener callbacks show a progress
 * bar while a page loads and hide it when loading finishes.
 */
package in.cyvino.ait.view.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import im.delight.android.webview.AdvancedWebView;

import in.cyvino.ait.R;

public class WebViewActivity extends AppCompatActivity implements AdvancedWebView.Listener {
    private ProgressBar mPBLoader;
    private AdvancedWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent getData = getIntent();
        String title = getData.getStringExtra("KEY_TITLE");
        String url = getData.getStringExtra("KEY_URL");


        // The theme must be set before setContentView to take effect. The two marker titles
        // "INICIOFAQ" and "INICIOTerms And Condition" select AppTheme_Eduera, and any other title
        // uses AppTheme.
        if (title.equals("INICIOFAQ")){
            setTheme(R.style.AppTheme_Eduera);
        }else if(title.equals("INICIOTerms And Condition")){
            setTheme(R.style.AppTheme_Eduera);
        }else {
            setTheme(R.style.AppTheme);
        }



        setContentView(R.layout.activity_web_view);
        ActionBar supportActionBar = getSupportActionBar();

        supportActionBar.setDisplayHomeAsUpEnabled(true);

        // The marker titles are shown without their "INICIO" prefix, for example "FAQ". Any other
        // title is shown unchanged.
        if (title.equals("INICIOFAQ")){
            setTitle("FAQ");
        }else if(title.equals("INICIOTerms And Condition")){
            setTitle("Terms And Condition");
        }else {
            setTitle(title);
        }

        mPBLoader = findViewById(R.id.pb_web_view_load);
        this.mWebView = findViewById(R.id.wv_app_details);
        // Registers this activity so that page start and finish events reach onPageStarted and
        // onPageFinished.
        this.mWebView.setListener(this, this);

        this.mWebView.loadUrl(url);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // The visibility is only changed when it differs, so repeated start events for redirects
        // leave the bar as it is.
        if (mPBLoader.getVisibility() != View.VISIBLE) {
            mPBLoader.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(String url) {
        if (mPBLoader.getVisibility() == View.VISIBLE) {
            mPBLoader.setVisibility(View.GONE);
        }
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
}
