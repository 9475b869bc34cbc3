package modulebase.util.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

import modulebase.ui.activity.ActivityRouter;

/**
 * Starts screens from anywhere: string arguments travel as extras "arg0".."argN", one
 * serializable object as extra "bean". A null class (a route nothing in the app holds) starts
 * nothing.
 */
public class IntentUtil {

    public static void startActivity(Class<?> cls, String... args) {
        startActivity(cls, null, args);
    }

    public static void startActivity(Class<?> cls, Serializable bean, String... args) {
        if (cls == null) {
            return;
        }
        start(buildIntent(cls, bean, args));
    }

    /** Starts cls as the only screen of a new task. */
    public static void startActivityClearTask(Class<?> cls) {
        if (cls == null) {
            return;
        }
        Intent intent = buildIntent(cls, null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        start(intent);
    }

    /** Opens the dialer with the number filled in. */
    public static void dial(String phone) {
        start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    private static Intent buildIntent(Class<?> cls, Serializable bean, String... args) {
        Intent intent = new Intent(ActivityRouter.getContext(), cls);
        if (bean != null) {
            intent.putExtra("bean", bean);
        }
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                intent.putExtra("arg" + i, args[i]);
            }
        }
        return intent;
    }

    private static void start(Intent intent) {
        Context context = ActivityRouter.getCurrentActivity();
        if (context == null) {
            context = ActivityRouter.getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
