/*
 * Stand-in for the maker's com.pay library (not served by any registry): sends WeChat payment
 * requests through the WeChat OpenSDK (served). WeChat answers through the app's
 * WXPayEntryActivity; where no WeChat app is installed, as here, sendReq fails and nothing is
 * paid.
 */
package com.pay.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayManager {

    private static final WxPayManager INSTANCE = new WxPayManager();

    private IWXAPI api;
    private boolean registered;

    public static WxPayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the app id with WeChat; returns whether WeChat took it.
     */
    public boolean registerApp(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        return api.registerApp(appId);
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    /**
     * Sends the payment to WeChat; returns false when no app id was registered or WeChat did not
     * take it.
     */
    public boolean sendPayReq(PayReq req) {
        if (api == null || !registered) {
            return false;
        }
        return api.sendReq(req);
    }
}
