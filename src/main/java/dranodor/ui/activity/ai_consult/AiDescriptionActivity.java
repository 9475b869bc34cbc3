/*
 * Shows the consultation introduction: it requests the price, subject and HTML description, writes
 * the price and title, and renders the description inside a fixed HTML template in a WebView. The
 * bottom button opens AiConsultActivity. The activity registers with EventBus on creation and
 * finishes itself when a RefreshListEvent222 is posted, unregistering in onDestroy.
 */
package dranodor.ui.activity.ai_consult;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.base.BaseActivity;

import dranodor.R2;
import dranodor.net.consult.OrderIntroRequest;
import dranodor.net.res.aiConsult.AiConsultDesRes;
import dranodor.ui.event.RefreshListEvent222;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问诊说明
 */
public class AiDescriptionActivity extends BaseActivity {
    /**
     * Opens the page and the div with id "shows" that the description is placed in; its script
     * functions call into an object named contact on the page.
     */
    public static String htmlPrefix = "<html>\n" +
            "<head>\n" +
            "    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n" +
            "    <title>{{Title}}</title>\n" +
            "    <style type=\"text/css\">" +
            "body,h5{line-height:1.5em;font-family:\"microsoft\n" +
            "        yahei\"}h5{text-align:center;padding-left: 20px;padding-right: 20px;margin:0;font-size:14px}p{font-size:14px;}div\n" +
            "        img{display:block;max-width:100%;margin:0 auto}\n" +
            "        ul,ol{drugMapList-style:none}\n" +
            "\n" +
            "\n" +
            "\n" +
            "    </style>\n" +
            "\n" +
            "    <script type=\"text/javascript\">\n" +
            "        function showImage(index)\n" +
            "        {\n" +
            "            contact.showBig(index);\n" +
            "        }\n" +
            "        function show(info){\n" +
            "        document.getElementById(\"shows\").innerHTML = info;\n" +
            "    }\n" +
            "\n" +
            "\n" +
            "\n" +
            "\n" +
            "    </script>\n" +
            "</head>\n" +
            "<body onload=\"javascript:contact.showcontacts()\">\n" +
            "\n" +
            "<div id=shows style=\"width:100% \">";

    /**
     * Closes the "shows" div, body and document, so htmlPrefix + description + htmlSuffix forms
     * one complete page.
     */
    public static String htmlSuffix = "</div>\n" +
            "<!--<span id=\"shows\" style=\"width:100%\">\n" +
            "    <h5></h5><br/>\n" +
            "</span>-->\n" +
            "</body>\n" +
            "</html>";
    private TextView priceView;//价格
    private WebView webView;
    private OrderIntroRequest descriptionRequest;
    String mimeType = "text/html";
    String encoding = "utf-8";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_ai_description);
        setBarColor();
        initStatusBar();
        setBarTvText(2, "");
        setBarTvText(1, "问诊介绍");
        priceView = (TextView) findViewById(R2.id.tv_price);
        webView = (WebView) findViewById(R2.id.web_view);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for the template's onload handler and script functions.
        webSettings.setJavaScriptEnabled(true);  //支持js
        webSettings.setSupportZoom(true);  //是否可以缩放
        webSettings.setBuiltInZoomControls(true);
        findViewById(R2.id.rv_bottom).setOnClickListener(this);
        EventBus.getDefault().register(this);
        loadDescription();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R2.id.rv_bottom) {
            IntentUtil.startActivity(AiConsultActivity.class);
        } else {
            super.onClick(view);
        }
    }

    /**
     * Reuses one request object and shows the response on success; a non-zero code shows the
     * server message and a null payload changes nothing.
     */
    private void loadDescription() {
        if (descriptionRequest == null) {
            descriptionRequest = new OrderIntroRequest(this);
        }
        descriptionRequest.setCallback(new OrderIntroRequest.OrderIntroCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                AiConsultDesRes res = (AiConsultDesRes) o;
                if (res.getCode() == 0) {
                    AiConsultDesRes.AiConsultDes des = res.getObj();
                    if (des != null) {
                        String price = des.getPrice();
                        String subject = des.getSubject();
                        String description = des.getDescription();
                        // Example: a price of "30" is shown as 价格：￥30/次.
                        priceView.setText("价格：￥" + price + "/次");
                        // The server subject replaces the default title set in onCreate.
                        setBarTvText(1, subject);
                        if (!TextUtils.isEmpty(description)) {
                            // The wrapped page loaded next takes the place of this raw load.
                            webView.loadData(description, mimeType, encoding);
                            String htmlCon = htmlPrefix + description + htmlSuffix;
                            // A null base URL loads the wrapped page with no base for relative
                            // links.
                            webView.loadDataWithBaseURL(null, htmlCon, "text/html", "utf-8", null);
                        }
                    }
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onFailure3(String str) {
                dismissLoading();
                ToastUtil2.showToast(str);
            }
        });
        descriptionRequest.request();
        showLoading();
    }

    /**
     * Delivered on the main thread, so finishing here is done from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshListEvent222 event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is required because EventBus keeps a reference to each registered
        // subscriber until it is removed.
        EventBus.getDefault().unregister(this);
    }
}
