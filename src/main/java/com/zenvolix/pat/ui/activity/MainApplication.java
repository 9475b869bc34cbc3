package com.zenvolix.pat.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import modulebase.net.base.ApiConfig;
import modulebase.ui.activity.BaseApplication;
import modulebase.ui.activity.PushData;
import modulebase.util.common.CacheUtil;
import modulebase.utils.common.LogUtil;

/**
 * The app: reads the base URL from the manifest, sets the session and route table up
 * (BaseApplication), and keeps the push service's device token once registration hands it over.
 */
public class MainApplication extends BaseApplication {

    private static final String KEY_PUSH_TOKEN = "push_token";

    public static MainApplication instance;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PushData.handlerWhat) {
                LogUtil.log("push token", PushData.deviceToken);
                CacheUtil.save(KEY_PUSH_TOKEN, PushData.deviceToken);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApiConfig.init(this);
    }

    public void sendMessageToHandler(int what) {
        handler.sendEmptyMessage(what);
    }
}
