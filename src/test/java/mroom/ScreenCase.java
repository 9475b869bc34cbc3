package mroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import modulebase.ui.activity.ActivityRouter;
import modulebase.util.common.IntentUtil;
import testing.PageCase;

/**
 * Logged in (PageCase); opens screens as the program does: through the route or a started
 * intent, built with that intent.
 */
public abstract class ScreenCase extends PageCase {

    /** Starts the screen of the route as the program's callers do, and builds it. */
    protected <T extends Activity> T open(String route) throws Exception {
        IntentUtil.startActivity(ActivityRouter.getInstance().getActivityClass(route));
        return started();
    }

    /** Builds the next screen that a startActivity asks for, once one has. */
    protected <T extends Activity> T started() throws Exception {
        await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<T> cls;
        try {
            cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
