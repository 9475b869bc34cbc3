/*
 * Stand-in for Tencent's XG push SDK (com.tencent.android.tpush, not served by any registry): registers this device for push. The device token is made once on this device and kept in
 * its preferences; registration answers with it on the main thread, as the push service would.
 * Nothing leaves the machine.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {

    private static final String PREFS = "xg_push";

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("token", token).putBoolean("registered", true).apply();
        if (XGPushConfig.debug) {
            Log.d("XGPush", "registered, token " + token);
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken, 0);
            }
        });
    }

    /** This device gets no more pushes until it registers again. */
    public static void unregisterPush(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("registered", false).apply();
        if (XGPushConfig.debug) {
            Log.d("XGPush", "unregistered");
        }
    }
}
