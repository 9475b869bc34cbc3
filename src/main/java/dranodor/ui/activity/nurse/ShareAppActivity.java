/*
 * Fetches the logged-in user's share URL from the server, shows that page in a WebView and offers
 * to share it through a popup. onCreate sets up the WebView before sending the request, so the
 * success callback can load the URL straight away. The URL is kept in shareUrl, which gates the
 * title bar share option. That option opens SharePopup, and the popup calls onPopupBack with the
 * chosen channel, which sends the same URL to moments, a friend or Weibo.
 */
package dranodor.ui.activity.nurse;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sina.weibo.sdk.share.WbShareHandler;

import modulebase.util.common.DateUtil;
import modulebase.utils.other.ShareUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.utils.other.WeiboShareUtil;
import modulebase.ui.base.BaseActivity;

import dranodor.R;
import dranodor.net.nurse.service.ShareRequester;
import dranodor.net.res.nurse.GetShareUrlRes;
import dranodor.ui.consult.SharePopup;

/**
 * describe:分享APP
 */

public class ShareAppActivity extends BaseActivity {
    private WebView webView;
    /**
     * Created on the first Weibo share and reused afterwards.
     */
    private WbShareHandler weiboShareHandler;
    private SharePopup sharePopup;
    /**
     * Set only by a successful reply. While it is null or empty, the share option shows a toast
     * instead of the popup.
     */
    private String shareUrl;
    private ShareRequester sharePresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        setBarColor();
        setBarBack();
        setBarTvText(2, -16215041, "分享");
        setBarTvText(1, "分享下载APP");
        initWebView();
        if (sharePresenter == null) {
            sharePresenter = new ShareRequester(this);
        }
        // The request carries the logged-in user's id.
        sharePresenter.getRequest().setLoginUserId(application.getUser().id);
        sharePresenter.setListener(new ShareRequester.ShareListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                GetShareUrlRes res = (GetShareUrlRes) obj;
                if (res != null) {
                    // Code 0 stores and loads the returned URL. Any other code shows the server
                    // message, and a null reply shows a generic busy message; both leave shareUrl
                    // empty.
                    if (res.getCode() == 0) {
                        shareUrl = res.getObj().getQrcodeUrl();
                        webView.loadUrl(shareUrl);
                    } else {
                        ToastUtil2.showToast(res.getMsg());
                    }
                } else {
                    ToastUtil2.showToast("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });
        // Loading is dismissed in both callbacks, so the spinner clears on success and failure
        // alike.
        sharePresenter.request();
        showLoading();

    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//设置点击网页里面的链接还是在当前的webview里跳转
                String scheme = url == null ? null : Uri.parse(url).getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        settings.setJavaScriptEnabled(true);// 设置支持Javascript
        WebSettings setting = webView.getSettings();
        setting.setDefaultFontSize(24); // 设置显示的字体大小
        setting.setDisplayZoomControls(false);// 隐藏webview缩放按钮
        // 设置自适应屏幕，两者合用
        setting.setUseWideViewPort(true);
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        setting.setDomStorageEnabled(true);
        setting.setSavePassword(false);// 设置不记住密码.下次登陆时，不显示密码.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持JS打开新窗口
        webView.getSettings().setAllowFileAccess(false);                     // 设置不可以访问文件
        webView.getSettings().setAppCacheEnabled(true);     //设置缓存
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadsImagesAutomatically(true); //设置自动加载图片资源
        webView.getSettings().setBuiltInZoomControls(false);   //设置是否支持缩放

        webView.setWebChromeClient(new WebChromeClient());
        final WebSettings webSettings = webView.getSettings();
        webSettings.setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //滚动条设置
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onOptionClick() {
        if (TextUtils.isEmpty(shareUrl)) {
            ToastUtil2.showToast("分享不可用");
            return;
        }
        // The popup is built once, with this activity as its back listener, and reused on later
        // clicks.
        if (sharePopup == null) {
            sharePopup = new SharePopup(this);
            sharePopup.setOnPopupBackListener(this);
        }
        sharePopup.showLocation(Gravity.BOTTOM);
    }


    @Override
    public void onPopupBack(int userId, int type, Object uri) {
        // The title of the shared card is taken from DateUtil.getAppName, and the content text is
        // fixed.
        String strDate = DateUtil.getAppName(this);
        String content = "一键在手，挂号交费查报告\n在线咨询，随时随地问医生\n网约护理，安心医护更优质";
        // type picks the channel: 1 for moments, 2 for friend, 3 for Weibo; any other value shares
        // nothing. Each channel sends shareUrl, and the first two also pass the launcher icon.
        switch (type) {
            case 1:
                ShareUtil.getInstance().shareToMoments(this, strDate, content, shareUrl, "", R.mipmap.ic_launcher);
                break;
            case 2:
                ShareUtil.getInstance().shareToFriend(this, strDate, content, shareUrl, "", R.mipmap.ic_launcher);
                break;
            case 3://微博
                if (weiboShareHandler == null) {
                    weiboShareHandler = new WbShareHandler(this);
                }
                WeiboShareUtil.getInstance(this, weiboShareHandler).share(strDate, shareUrl);
                break;
        }

    }
}
