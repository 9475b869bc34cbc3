/*
 * Stand-in for the maker's com.wxentry library (not served by any registry): the activity
 * WeChat opens with the result of a share or a payment. Once the app id is set it hands the
 * intent to the WeChat OpenSDK (served), which calls onResp; pay results go to onPayResp, the
 * rest to onShareResp, and the activity closes.
 */
package com.wxentry;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    /**
     * appId: the app's WeChat app id. Hands the intent that opened this activity to WeChat's SDK.
     */
    protected void setWxConfig(String appId) {
        api = WXAPIFactory.createWXAPI(this, appId, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            onPayResp(baseResp.errCode, baseResp);
        } else {
            onShareResp(baseResp.errCode, baseResp);
        }
        finish();
    }

    /** result: BaseResp.ErrCode of a share. */
    protected void onShareResp(int result, BaseResp baseResp) {
    }

    /** result: BaseResp.ErrCode of a payment. */
    protected void onPayResp(int result, BaseResp baseResp) {
    }
}
