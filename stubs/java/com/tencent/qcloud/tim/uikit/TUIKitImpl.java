/*
 * Stand-in for Tencent's TUIKit (not served by any registry): the kit, started once with the app's IM app id. Login and logout go to the IM session
 * (the com.tencent.imsdk stand-in) and fail as the service would while the kit is not started.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKitImpl {

    /** IM error code */
    public static final int ERR_SDK_NOT_INITIALIZED = 6013;
    private static final String MODULE = "TUIKit";

    private static Context appContext;
    private static int sdkAppId;
    private static TUIKitConfigs configs;

    /**
     * Starts the kit; an app id of 0 or less is no app, and leaves the kit not started.
     */
    public static void init(Context context, int appId, TUIKitConfigs kitConfigs) {
        appContext = context.getApplicationContext();
        sdkAppId = appId;
        configs = kitConfigs;
    }

    public static Context getAppContext() {
        return appContext;
    }

    static TUIKitConfigs getConfigs() {
        if (configs == null) {
            configs = new TUIKitConfigs();
        }
        return configs;
    }

    static void login(String userId, String userSig, final IUIKitCallBack callBack) {
        if (sdkAppId <= 0) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(MODULE, ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
                }
            });
            return;
        }
        TIMManager.getInstance().login(userId, userSig, toTimCallBack(callBack));
    }

    static void logout(IUIKitCallBack callBack) {
        TIMManager.getInstance().logout(toTimCallBack(callBack));
    }

    private static TIMCallBack toTimCallBack(final IUIKitCallBack callBack) {
        return new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(MODULE, code, desc);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(null);
            }
        };
    }
}
