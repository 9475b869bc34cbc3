/*
 * Stand-in for Tencent's XG push SDK (com.tencent.android.tpush, not served by any registry): push settings. Debug logs the registrations; other (phone makers') push channels do not
 * exist here.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    static boolean debug;
    static boolean otherPush;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    public static void enableOtherPush(Context context, boolean enable) {
        otherPush = enable;
    }
}
