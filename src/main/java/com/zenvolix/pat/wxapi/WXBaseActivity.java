/*
 * Handles WeChat callbacks for sharing and payment. onCreate sets the WeChat app id from PayConfig
 * after the parent activity is created. Share results are only logged with a readable label. Pay
 * results are copied into a PayWxEvent and posted on the default EventBus, tagged with the class
 * names of the pay screens meant to react.
 */
package com.zenvolix.pat.wxapi;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.wxentry.WXCallbackActivity;

import modulebase.utils.common.LogUtil;
import modulebase.util.tool.PayConfig;
import modulebase.ui.event.PayWxEvent;

import org.greenrobot.eventbus.EventBus;

public class WXBaseActivity extends WXCallbackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent setup runs first so the parent activity is initialised before the id is set.
        super.onCreate(savedInstanceState);
        // Config is read from PayConfig on every creation, after super.onCreate.
        setWxConfig(PayConfig.getWxAppId(1));
    }

    /**
     * 分享后回调
     */
    @Override
    protected void onShareResp(int result, BaseResp baseResp) {
        // This default label remains for any result code other than the three handled cases.
        String value = "分享返回";
        switch (result) {
            case BaseResp.ErrCode.ERR_OK: // 分享成功
                value = "分享成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL: // 分享取消
                value = "分享取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED: // 分享被拒绝
                value = "分享被拒绝";
                break;
        }
        // Sharing produces no event, only this log line.
        LogUtil.log("----分享:" + result + " value:" + value);
    }

    /**
     * 支付后回调
     */
    @Override
    protected void onPayResp(int result, BaseResp baseResp) {
        PayWxEvent event = new PayWxEvent();
        // This logs the event before the switch, so it shows the initial stateCode.
        LogUtil.log("----分享:" + event + " value:" + event.stateCode);
        // The switch uses baseResp.errCode rather than the result argument. Codes outside -2, -1
        // and 0 leave stateCode as PayWxEvent initialises it.
        switch (baseResp.errCode) {
            case -2://支付取消
                event.stateCode = -2;
                break;
            case -1://支付失败
                event.stateCode = -1;
                break;
            case 0://支付成功
                event.stateCode = 0;
                break;
        }
        // These names identify the pay activities meant to handle this event.
        event.setClsName("MBasePayActivity", "MBasePayActivity2", "MBasePayDiscountsActivity");
        // The event is posted on the default bus, so only subscribers registered there receive it.
        EventBus.getDefault().post(event);
    }

}
