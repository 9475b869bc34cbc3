/*
 * Reads the NewsDetailBean passed as the "bean" extra, or an empty one if none came. It fills the
 * bar title and the header texts from that bean, then loads the body into a WebView by type.
 */
package dranodor.ui.activity.hos;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import modulebase.ui.base.BaseActivity;

import dranodor.R;
import dranodor.ui.bean.NewsDetailBean;

/**
 * A news article ("bean", a NewsDetailBean): its title, tag, time and view count over its page
 * (type 1, the url) or its html (type 2).
 */
public class MDocHosNewDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_hos_new_details);
        setBarColor();
        setBarBack();
        NewsDetailBean news = (NewsDetailBean) getSerializableExtra("bean");
        // A missing extra gets a default bean, so the reads below run on it and its type decides
        // what, if anything, loads.
        if (news == null) {
            news = new NewsDetailBean();
        }
        setBarTvText(1, news.barTitle);
        ((TextView) findViewById(R.id.tv_title)).setText(news.title);
        ((TextView) findViewById(R.id.tv_tag)).setText(news.tagName);
        ((TextView) findViewById(R.id.tv_time)).setText(news.time);
        ((TextView) findViewById(R.id.tv_count)).setText(news.viewCount == null ? "" : news.viewCount + "阅读");
        WebView webView = (WebView) findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // Any type other than 1 or 2 leaves the WebView empty.
        if (news.type == 1) {
            webView.loadUrl(news.url);
        } else if (news.type == 2) {
            // With a null base URL the html loads as about:blank, so relative links and images in
            // it do not resolve; the text is read as UTF-8.
            webView.loadDataWithBaseURL(null, news.html, "text/html", "utf-8", null);
        }
    }
}
