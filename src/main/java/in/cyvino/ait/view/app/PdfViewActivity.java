/*
 * Shows a file inside a WebView using the pdf.js viewer page bundled in the app's assets. The path
 * from the "KEY_PATH" extra is URL-encoded and passed to the viewer as its file query parameter.
 */
package in.cyvino.ait.view.app;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import in.cyvino.ait.R;

public class PdfViewActivity extends AppCompatActivity {
    private WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("File Viewer");
        String path = getIntent().getStringExtra("KEY_PATH");
        mWebview = findViewById(R.id.wv_product_pdf);
        WebSettings settings = mWebview.getSettings();
        // The bundled viewer page needs JavaScript to render the document.
        settings.setJavaScriptEnabled(true);
        // Lets scripts in the asset page, which is itself loaded from a file URL, read other file
        // URLs such as a local path given as file. Universal access stays off on the next line.
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        mWebview.setWebChromeClient(new WebChromeClient());
        // Uri.encode escapes reserved characters so the whole path stays one query value; for
        // example "/a b.pdf" becomes "%2Fa%20b.pdf".
        String url = "file:///android_asset/pdfjs/web/viewer.html?file=" + Uri.encode(path);
        mWebview.loadUrl(url);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
