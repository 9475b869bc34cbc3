/*
 * Shows one information article. onCreate sets the bar title from "arg0", prepares the WebView and
 * a HelpDetailsRequest, then loads. loadData asks for the article whose id is in "arg1", and
 * onResponse fills the title and the page. Code 800 with an object counts as success; anything
 * else marks the load as failed.
 */
package information.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenvolix.pat.R;

import maccount.net.help.HelpDetailsRequest;
import maccount.net.res.help.HelpDetailsRes;

import modulebase.ui.base.BaseActivity;

/**
 * An information article, started with the bar's title ("arg0") and the article's id ("arg1"),
 * loaded by id: its title over its page (newsType "URL", sourceUrl) or its html.
 */
public class InformationDetailsActivity extends BaseActivity {

    private WebView webView;
    private HelpDetailsRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_activity_details, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, getStringArg("arg0"));
        webView = (WebView) findViewById(R.id.web_view);
        // Without its own WebViewClient, the WebView would hand link taps to an outside browser
        // instead of opening them here.
        webView.setWebViewClient(new WebViewClient());
        request = new HelpDetailsRequest(this);
        loadData();
    }

    @Override
    protected void loadData() {
        // The same request is reused, so a retry that calls loadData asks again for the same id.
        request.requestNewsById(getStringArg("arg1"));
        request.request();
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        // Only code 800 with a non-null object is rendered; any other code, or a null object, ends
        // in loadingFailed.
        if (what == 800 && obj != null) {
            HelpDetailsRes news = (HelpDetailsRes) obj;
            ((TextView) findViewById(R.id.tv_title)).setText(news.title);
            if ("URL".equals(news.newsType)) {
                webView.loadUrl(news.sourceUrl);
            } else {
                // Any type other than "URL" is treated as inline HTML and rendered from the
                // content string as UTF-8.
                webView.loadDataWithBaseURL(null, news.content, "text/html", "utf-8", null);
            }
            loadingSucceed();
        } else {
            loadingFailed();
        }
        // The base class gets every response after it has been handled here.
        super.onResponse(what, obj, msg, other);
    }
}
