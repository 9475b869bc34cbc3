/*
 * Inflates the web layout hidden behind the load states, reads the AgreementInfo extra and lets
 * onHandleArgs pick how to fill the WebView. Subclasses can override onHandleArgs and reuse
 * loadUrl and loadHtml.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import modulebase.R;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.bean.AgreementInfo;

/**
 * Shows the document an AgreementInfo ("bean") names: type 1 the page at its url, type 2 its
 * html content, under its title.
 */
public class MBaseWebFlyActivity extends BaseActivity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_web, true);
        setBarColor();
        setBarBack();
        webView = (WebView) findViewById(R.id.web_view);
        // A plain WebViewClient keeps links opening inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        AgreementInfo info = (AgreementInfo) getSerializableExtra("bean");
        // A missing extra becomes an empty AgreementInfo, so onHandleArgs never gets null.
        if (info == null) {
            info = new AgreementInfo();
        }
        onHandleArgs(info);
    }

    /** Shows info; subclasses fetch what the info only names. */
    protected void onHandleArgs(AgreementInfo info) {
        setBarTvText(1, info.title != null ? info.title : info.serviceName);
        if (info.type == 1) {
            loadUrl(info.url);
            // The content is revealed right after the load starts, not when the page finishes.
            loadingSucceed();
        } else if (info.type == 2) {
            loadHtml(info.content);
            loadingSucceed();
        } else {
            // Any other type shows the empty note with its hint instead of the WebView.
            loadingSucceed(true, true);
        }
    }

    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }

    protected void loadHtml(String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
