/*
 * Shows a nurse service page in a WebView and, from its bottom button, moves the user on to the
 * next booking step. onCreate reads the intent extras before initViews, because initViews loads
 * the service's H5 introduction only when a service was passed. In agreement mode it instead
 * fetches the agreement URL through ServiceTipRequester and loads it when the reply arrives. The
 * screen registers on the EventBus in onCreate and unregisters in onDestroy, and it closes itself
 * whenever a RefreshListEvent222 is posted.
 */
package dranodor.ui.activity.nurse;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.service.ServiceTipRequester;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse.ServiceTipRes;
import dranodor.ui.base.PatientSelectActivity;
import dranodor.ui.event.RefreshListEvent222;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe:服务详情
 */

public class ServiceDetailsActivity extends PatientSelectActivity {
    private WebView webView;
    private View bottomView;
    /**
     * Service passed as extra "bean". It stays null in agreement mode and when no service was
     * passed, and it decides both the page that is loaded and where the bottom button leads.
     */
    private NurseServiceTypeRes.AllService.ServiceDetails serviceDetails;


    /**
     * Two modes, chosen by extra "arg0". Mode "1" shows the nurse home service agreement fetched
     * from the server. Any other value shows the service passed as "bean" and adds an evaluation
     * option to the title bar; without a service it is the introduction that leads to the
     * catalogue.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details);
        type = getStringArg("arg0");
        if (!TextUtils.equals("1", type)) {
            serviceDetails = (NurseServiceTypeRes.AllService.ServiceDetails) getIntent().getSerializableExtra("bean");
            if (serviceDetails != null) {
                setBarTvText(2, "查看评价");
            }
        }

        // Checked outside the mode test because serviceDetails is left null in mode "1". An empty
        // name keeps the title from the layout.
        if (serviceDetails != null) {
            String serviceName = serviceDetails.getServiceName();
            if (!TextUtils.isEmpty(serviceName)) {
                setBarTvText(1, serviceName);
            }
        }

        setBarColor();
        setBarBack();
        initViews();
        EventBus.getDefault().register(this);
        if (TextUtils.equals("1", type)) {
            setBarTvText(1, "护士上门服务协议");
            if (tipPresenter==null){
                tipPresenter=new ServiceTipRequester(this);
            }
            tipPresenter.setListener(new ServiceTipRequester.ResultListener() {
                @Override
                public void onSuccess(Object obj) {
                    dismissLoading();
                    ServiceTipRes res = (ServiceTipRes) obj;
                    int code = res.getCode();
                    // The server message is shown whatever the code. Only code 0 with a non-empty
                    // URL loads the agreement, so otherwise the page stays blank.
                    ToastUtil2.showToast(res.getMsg());
                    if (code == 0) {
                        if (!TextUtils.isEmpty(res.getServiceProtocalUrl())) {
                            webView.loadUrl(res.getServiceProtocalUrl());
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    dismissLoading();
                    ToastUtil2.showToast(error);
                }
            });
            // Loading is dismissed in both callbacks. The bottom bar is hidden because the
            // agreement page has no next step.
            tipPresenter.request();
            showLoading();
            bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onOptionClick() {
        // Opens the evaluations for this service, passing its id as a string argument.
        IntentUtil.startActivity(NurseServiceEvaluationActivity.class, new String[]{serviceDetails.getId() + ""});
    }

    private void initViews() {
        findViewById(R.id.tv_next).setOnClickListener(this);
        bottomView = findViewById(R.id.rv_bottom);
        webView = (WebView) findViewById(R.id.wb_service);
        WebSettings settings = webView.getSettings();
        // Single-column layout, overview mode and a wide viewport together make the page fit the
        // screen width.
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
        // setMixedContentMode only exists from API 21, hence the version check. Compatibility mode
        // lets a secure page load some insecure resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //滚动条设置
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Only a passed service brings its own introduction page. In agreement mode the URL comes
        // later from the request callback.
        if (serviceDetails != null) {
            String h5Url = serviceDetails.getH5Introduction();
            if (!TextUtils.isEmpty(h5Url)) {
                webView.loadUrl(h5Url);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_next && serviceDetails == null) {
            // The introduction opened without a service (the catalogues' bar option) leads on to
            // the catalogue, where a service is chosen.
            IntentUtil.startActivity(ChooseNurseServiceActivity.class);
        } else if (id == R.id.tv_next) {
            // Hands the whole service on to the basic information form as the next booking step.
            IntentUtil.startActivity(FillInBasicInfoActivity.class, serviceDetails);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshListEvent222 event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Created lazily in onCreate and only used in agreement mode.
     */
    ServiceTipRequester tipPresenter;
    /**
     * Value of extra "arg0"; "1" selects the agreement mode.
     */
    private String type;
}
