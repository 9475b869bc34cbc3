/*
 * Shows a drug's instructions page in a WebView inside a popup that the confirm button closes.
 * onCreate sets up the view, with JavaScript, DOM storage and file access on, no saved passwords
 * or form data, and no zoom controls or scroll bars. loadInstructions then loads the given URL and
 * sizes the content area to the full screen width and the screen height minus a fixed dimension.
 * The view must exist, so onCreate has to run before loadInstructions.
 */
package com.example.mdrugs.ui.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.example.mdrugs.R;

import modulebase.util.common.DateUtil;
import modulebase.ui.view.popup.BasePopup;

public class DrugInstructionPopup extends BasePopup implements View.OnClickListener {

    private WebView webView;
    private RelativeLayout contentLayout;

    public DrugInstructionPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {

        setPopupWindowView(R.layout.pop_drug_instruction);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null URL gives a null scheme and falls through to return false.
                String scheme = url == null ? null : Uri.parse(url).getScheme();
                // http and https links open in this same WebView, and returning true marks them as
                // handled. Any other scheme returns false, which leaves the WebView to load it
                // itself.
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });


        WebSettings webSettings = webView.getSettings();

        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);

        // Base font size for pages that set no size of their own.
        webSettings.setDefaultFontSize(24);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);

        //优先使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBlockNetworkImage(false);
        //https页面不加载http资源
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块

        webView.setVerticalScrollBarEnabled(false); //垂直不显示小方块

    }

    public void loadInstructions(String url) {

        webView.loadUrl(url);

        // The size comes from the screen metrics when the method is called, not from the popup's
        // own measured size.
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int windowWidth = displayMetrics.widthPixels;
        int windowHeight = displayMetrics.heightPixels;

        int padding5 = DateUtil.getDimensionPixel(R.dimen.padding_140);

        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        // Example: with a screen 1920 px tall and a 300 px dimension, the content area is 1620 px
        // tall.
        layoutParams.height = windowHeight - padding5;
        layoutParams.width = windowWidth;

        contentLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.tv_confirm) {
            dismiss();
        }
    }

}
