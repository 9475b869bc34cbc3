/*
 * Loads the registration agreement into the inherited web screen. onHandleArgs creates the details
 * request and, for type 4, sets it to fetch the default system news before loadData sends it.
 * Response 800 loads either the returned URL or its HTML content.
 */
package maccount.ui.activity.help;

import android.os.Bundle;

import maccount.net.help.HelpDetailsRequest;
import maccount.net.res.help.HelpDetailsRes;

import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.AgreementInfo;

public class HelpUseInformActivity extends MBaseWebFlyActivity {

    private HelpDetailsRequest protocolPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onHandleArgs(AgreementInfo info) {


        // The request is created here rather than in onCreate, so loadData depends on onHandleArgs
        // having run. For any type other than 4, request() is called without
        // requestDefaultSystemNews.
        protocolPresenter = new HelpDetailsRequest(this);
        //4.注册协议
        if (info.type == 4) {
            setBarTvText(1, "注册协议");
            protocolPresenter.requestDefaultSystemNews();
        }
        loadData();
    }

    @Override
    protected void loadData() {
        protocolPresenter.request();
    }

    @Override
    public void onResponse(int what, Object o, String ps1, String ps2) {
        switch (what) {
            case 800:
                dismissLoading();
                HelpDetailsRes res = (HelpDetailsRes) o;
                if (res == null) {
                    // A null detail is treated as a finished load, not as a failure.
                    loadingSucceed(true, false);
                } else {
                    if ("URL".equals(res.newsType)) {
                        loadUrl(res.sourceUrl);
                    } else {
                        loadHtml(res.content);
                    }
                    loadingSucceed();
                }
                break;
            // Every other code hides the loading view and shows the failed state.
            default:
                dismissLoading();
                loadingFailed();
                break;
        }
        super.onResponse(what, o, ps1, ps2);
    }

}
