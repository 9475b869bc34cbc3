/*
 * Shows a service agreement page and lets the user tick the transport option of an order only
 * after a ten second reading countdown. onCreate reads the order event, URL and mode from the
 * intent before initViews, because initViews loads the URL and draws the tick from isTransport.
 * Ticking sets the flag on the order event, posts it on the EventBus and closes the screen. In
 * mode "1" the nurse home service agreement is fetched from the server instead, and the top bar
 * and tick row are hidden.
 */
package dranodor.ui.activity.nurse;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import modulebase.util.common.ToastUtil2;
import modulebase.ui.base.BaseActivity;

import dranodor.R;
import dranodor.net.nurse.service.ServiceTipRequester;
import dranodor.net.res.nurse.ServiceTipRes;
import dranodor.ui.event.OrderListEvent;

import org.greenrobot.eventbus.EventBus;

public class TransportDetailsActivity extends BaseActivity {
    private WebView webView;
    private String h5Url = "";
    private TextView topText;
    private ImageView chooseImage;
    /**
     * 1 when transport service is chosen and 0 when not. It is taken from the order event and
     * stays 0 when none was passed.
     */
    private int isTransport;
    private OrderListEvent orderEvent;
    private View chooseView, topView;
    private int countdownSeconds = 10; // 设置倒计时时间为10秒
    private boolean countdownFinished = false; // 标志位，表示倒计时是否结束
    private CountDownTimer countDownTimer;
    private String remainingTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_details);
        orderEvent = (OrderListEvent) getIntent().getSerializableExtra("bean");
        h5Url = getStringArg("arg0");
        // Value "1" switches to the agreement mode below. Any other value keeps the "arg0" page
        // with the tick row.
        protocolType = getStringArg("arg1");
        setBarColor();
        setBarBack();
        setBarTvText(1, "服务协议");
        if (orderEvent != null) {
            isTransport = orderEvent.getIsTransportService();
        }
        initViews();
        // In this mode the fetched agreement URL replaces any "arg0" page once it arrives. Only
        // code 0 with a non-empty URL loads anything.
        if (TextUtils.equals("1", protocolType)) {
            setBarTvText(1, "护士上门服务协议");
            if (protocolPresenter == null) {
                protocolPresenter = new ServiceTipRequester(this);
            }
            protocolPresenter.setListener(new ServiceTipRequester.ResultListener() {
                @Override
                public void onSuccess(Object obj) {
                    dismissLoading();
                    ServiceTipRes res = (ServiceTipRes) obj;
                    if (res.getCode() == 0) {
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
            protocolPresenter.request();
            showLoading();
            topView.setVisibility(View.GONE);
            chooseView.setVisibility(View.GONE);
        }
    }

    protected void initViews() {
        topView = (View) findViewById(R.id.rv_top);
        chooseView = (View) findViewById(R.id.rv_choose);
        chooseView.setOnClickListener(this);
        topText = (TextView) findViewById(R.id.tv_top);
        webView = (WebView) findViewById(R.id.web_view);
        chooseView.setOnClickListener(this);
        chooseImage = (ImageView) findViewById(R.id.iv_choose);
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//设置点击网页里面的链接还是在当前的webview里跳转
                // Returns true in every case. http and https links reload inside this view, and
                // any other scheme or a null URL is ignored.
                String scheme = url == null ? null : Uri.parse(url).getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        settings.setJavaScriptEnabled(true);// 设置支持Javascript
        WebSettings setting = webView.getSettings();
        setting.setDefaultFontSize(16); // 设置显示的字体大小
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

        if (!TextUtils.isEmpty(h5Url)) {
            webView.loadUrl(h5Url);
        }
        // Any non-zero value shows the ticked icon.
        if (isTransport == 0) {
            chooseImage.setImageResource(R.drawable.icon_search_item_checked_false);
        } else {
            chooseImage.setImageResource(R.drawable.icon_search_item_checked_true);
        }

        // The countdown starts with the screen, so the ten seconds run from opening, not from when
        // the page finishes loading.
        startCountdown(countdownSeconds);
    }

    public void startCountdown(int seconds) {
        // Ticks every second for seconds times 1000 ms. Each tick writes "请详细阅读" followed by the
        // remaining seconds, in a second colour, into the top text. onFinish only raises
        // countdownFinished, which unlocks the tick row, and the top text keeps its last value.
        countDownTimer = new CountDownTimer(1000 * seconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 在每个计时周期到达时执行的操作
                remainingTime = formatTime(millisUntilFinished);
                Spanned span = SpanUtil.getColorSpanned(new String[]{"#666666", "#f4888c"}, new String[]{"请详细阅读", formatTime(millisUntilFinished)});
                topText.setText(span);
            }

            @Override
            public void onFinish() {
                // 倒计时结束时执行的操作
                countdownFinished = true; // 设置标志位为true，表示倒计时结束
            }
        };

        // 启动倒计时
        countDownTimer.start();
    }

    /**
     * Formats the remaining milliseconds as a time since the epoch in GMT, so the pattern "ss"
     * gives the seconds within the minute. For example, 9,400 ms gives "09秒" and 10,000 ms gives
     * "10秒". A minute or more would wrap, so 65,000 ms gives "05秒", which the ten second countdown
     * never reaches. The fixed zone keeps a local offset out of the result.
     */
    public static String formatTime(long millisUntilFinished) {
        SimpleDateFormat sdf = new SimpleDateFormat("ss秒"); // 只显示秒
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00")); // 设置时区为GMT，避免时区偏移问题

        return sdf.format(millisUntilFinished);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rv_choose) {
            // Until the countdown ends, a tap is refused with a centred toast.
            if (!countdownFinished) {
                ToastUtil2.showToast("请仔细阅读", Gravity.CENTER);
                return;
            }
            // Ticking updates and posts the order event and closes the screen. Unticking only
            // changes the icon and the local flag, posts nothing and keeps the screen open.
            if (isTransport == 0) {
                isTransport = 1;
                chooseImage.setImageResource(R.drawable.icon_search_item_checked_true);
                orderEvent.setIsTransportService(isTransport);
                EventBus.getDefault().post(orderEvent);
                finish();
            } else {
                isTransport = 0;
                chooseImage.setImageResource(R.drawable.icon_search_item_checked_false);
            }
        } else {
            // Any other view is left to BaseActivity's handling.
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from writing to topText after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private String protocolType;
    private ServiceTipRequester protocolPresenter;
}
