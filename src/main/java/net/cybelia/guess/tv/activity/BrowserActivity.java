/*
 * Opens a URL in an in-app WebView. open packs the URL and a title flag into the intent, and
 * onCreate reads both back. The title bar starts with the app name and, when the flag is set, is
 * replaced by each page title the WebView reports.
 */
package net.cybelia.guess.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import net.cybelia.guess.tv.R;

/**
 * 应用内浏览器；displayWebTitle 为 true 时标题栏显示网页的标题
 */
public class BrowserActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_DISPLAY_WEB_TITLE = "extra_display_web_title";

    private TextView mTextTitle;
    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        mTextTitle = findViewById(R.id.textTitle);
        mWebView = findViewById(R.id.webView);
        findViewById(R.id.btnBack).setOnClickListener(this);

        mTextTitle.setText(R.string.app_name);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        if (getIntent().getBooleanExtra(EXTRA_DISPLAY_WEB_TITLE, false)) {
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    mTextTitle.setText(title);
                }
            });
        }
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * Only the back button uses this listener.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    public static void open(Context context, String url, boolean displayWebTitle) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_DISPLAY_WEB_TITLE, displayWebTitle);
        context.startActivity(intent);
    }
}
