/*
 * Shows web content inside a popup. onCreate binds the views and configures the WebView:
 * JavaScript on, cache-first loading, no file access, no zoom controls and no scrollbars.
 * loadContent loads a URL and then sizes the content layout to the full screen width and to the
 * screen height minus a padding dimension. Tapping the show-detail icon closes the popup.
 */
package com.lorleren.vaccine.ui.popup;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorleren.vaccine.AppResources;

import modulebase.util.common.DateUtil;
import modulebase.ui.view.popup.BasePopup;

/**
 * 富文本查看
 */
public class WebDetailPopup extends BasePopup implements View.OnClickListener{

    /**
     * Created and configured once in onCreate; loadContent depends on it already being set.
     */
    private WebView             webView;
    private ImageView           detailImage;
    private RelativeLayout contentLayout;


    public WebDetailPopup(Activity activity) {
        super(activity);
    }


    /**
     * ==========================================生命周期====================================================
     **/

    @Override
    protected void onCreate() {
        setPopupWindowView(AppResources.Layout.pop_all_de);
        findViewById(AppResources.Id.iv_show_detail).setOnClickListener(this);
        detailImage = (ImageView)findViewById(AppResources.Id.iv_detail);
        contentLayout = (RelativeLayout)findViewById(AppResources.Id.ns_content);
        //web
        webView =(WebView)findViewById(AppResources.Id.web_view);
        //设置代码区域及结构
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置以概览模式加载网页,及比例缩放
        webView.getSettings().setLoadWithOverviewMode(true);
        // Loads every navigated URL in this same WebView and returns true, so links never leave
        // the popup.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//设置是否支持 JavaScript
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 设置允许JS弹窗
        // Default font size for pages that set none, in CSS pixels.
        settings.setDefaultFontSize(24);
        settings.setDisplayZoomControls(false); // 去掉缩放按钮
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        // Uses cached resources whenever they exist, even if they have expired, and goes to the
        // network only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 设置缓存模式
        settings.setDomStorageEnabled(true); // 开启DOM storage API 功能
        settings.setSavePassword(false);//不保存密码
        webView.getSettings().setAllowFileAccess(false); //不允许访问文件
        webView.getSettings().setAppCacheEnabled(true); //开启缓存
        webView.getSettings().setSaveFormData(false);// 不保存表单数据
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());

        // Removes these three named JavaScript interfaces from the WebView, since JavaScript is
        // enabled above.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setBlockNetworkImage(false);//将图片下载阻塞重新赋值为false
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With this mode, http resources are not loaded inside https pages.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setHorizontalScrollBarEnabled(false);//设置水平不显示滚动条
        webView.setVerticalScrollBarEnabled(false);//设置垂直不显示滚动条
    }

    public void loadContent(String url){
        // A null or empty URL returns before loading, and the layout keeps its old size.
        if (TextUtils.isEmpty(url)){
            return;
        }
        webView.loadUrl(url);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        // Pixel height of the padding_90 dimension, taken off the screen height below. For
        // example, a 2000 px screen with 270 px of padding gives a content height of 1730 px.
        int h_search=DateUtil.getDimensionPixel(AppResources.Dimen.padding_90);
        //查询界面高度
        ViewGroup.LayoutParams mParams1=contentLayout.getLayoutParams();
        mParams1.height=h_screen-h_search;
        mParams1.width = w_screen;
        // The layout params are set again so that the new width and height take effect.
        contentLayout.setLayoutParams(mParams1);
    }

    /**
     * ==========================================界面事件点击 ====================================================
     **/

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The show-detail icon is the only click this popup handles, and it closes the popup.
        if (id==AppResources.Id.iv_show_detail){
            dismiss();
        }
    }


}
