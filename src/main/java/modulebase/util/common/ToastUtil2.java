/*
 * Shows short toasts through the context ActivityRouter.getContext returns, so a toast can be
 * raised without an activity at hand.
 */
package modulebase.util.common;

import android.widget.Toast;

import modulebase.ui.activity.ActivityRouter;

/**
 * Short toasts on the application's context.
 */
public class ToastUtil2 {

    public static void showToast(CharSequence msg) {
        // Null or empty text shows nothing, rather than an empty toast.
        if (msg == null || msg.length() == 0) {
            return;
        }
        Toast.makeText(ActivityRouter.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** gravity: where on the screen, e.g. Gravity.CENTER. */
    public static void showToast(CharSequence msg, int gravity) {
        if (msg == null || msg.length() == 0) {
            return;
        }
        Toast toast = Toast.makeText(ActivityRouter.getContext(), msg, Toast.LENGTH_SHORT);
        // Both offsets stay zero, so the toast sits exactly where the gravity puts it.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showToast(int resId) {
        // No check here; the id goes straight to Toast.
        Toast.makeText(ActivityRouter.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
