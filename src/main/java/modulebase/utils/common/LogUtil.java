/*
 * Writes debug-level logs, under one shared tag unless another is given, only while isDebug is
 * true.
 */
package modulebase.utils.common;

import android.util.Log;

/**
 * Debug logging under one tag.
 */
public class LogUtil {

    public static boolean isDebug = true;

    private static final String TAG = "pat";

    public static void log(Object msg) {
        log(TAG, msg);
    }

    public static void log(String tag, Object msg) {
        if (isDebug) {
            // String.valueOf turns a null msg into "null".
            Log.d(tag, String.valueOf(msg));
        }
    }
}
