/*
 * Stand-in for Tencent's IM SDK (com.tencent.imsdk:imsdk is served, but its native library does
 * not run here): the IM session of this device. Login and logout are answered here as the IM service would
 * answer them (on the main thread); nothing leaves the machine.
 */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TIMManager {

    /** IM error codes */
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAMETERS = 6017;

    private static final TIMManager INSTANCE = new TIMManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String loginUser = "";
    private TIMOfflinePushSettings offlinePushSettings;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** The user logged in on this device, "" when none. */
    public String getLoginUser() {
        return loginUser;
    }

    public void login(final String identifier, String userSig, final TIMCallBack callBack) {
        final boolean valid = !TextUtils.isEmpty(identifier) && !TextUtils.isEmpty(userSig);
        if (valid) {
            loginUser = identifier;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(ERR_INVALID_PARAMETERS, "invalid parameters");
                }
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        final boolean loggedIn = !loginUser.isEmpty();
        loginUser = "";
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loggedIn) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
                }
            }
        });
    }

    /** How offline messages reach this device while the app is closed. */
    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }
}
