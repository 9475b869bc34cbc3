package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.RetrofitProvider;
import okhttp3.OkHttpClient;

/**
 * The start command, not a test (surefire's default patterns skip the name):
 *
 *     mvn -B -o test -Dtest=PatStart -Dsurefire.failIfNoSpecifiedTests=false [-Dpat.port=8080]
 *
 * Starts the backend replacement on loopback (port pat.port, or a free one), points
 * ApiConfig.BASE_URL at it, starts the app as Android does (the manifest's launcher intent), lets
 * the requests be answered, opens the screens the app starts, prints what the top screen shows
 * and draws it to target/pat-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PatStart {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(Integer.getInteger("pat.port", 0));
        ApiConfig.BASE_URL = backend.url();
        System.out.println("backend replacement: " + backend.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity top = null;
            // the launcher's screen, then each screen the app starts on top of it
            while (intent != null) {
                if (intent.getComponent() != null) {
                    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    top = Robolectric.buildActivity(cls, intent).setup().get();
                }
                settle();
                intent = shadowOf(app).getNextStartedActivity();
            }
            print(top);
            screenshot(top, new File("target/pat-start.png"));
        } finally {
            backend.stop();
        }
    }

    /** Runs the main looper until no request is on its way and nothing is left to run. */
    private static void settle() throws InterruptedException {
        OkHttpClient client = (OkHttpClient) RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).callFactory();
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 10 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    private static void print(Activity top) {
        System.out.println("screen: " + top.getClass().getName());
        for (String text : texts(top.getWindow().getDecorView(), new ArrayList<String>())) {
            System.out.println("  " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            for (String text : texts(dialog.getWindow().getDecorView(), new ArrayList<String>())) {
                System.out.println("  " + text);
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The texts of the views that are shown on the screen, in layout order. */
    private static List<String> texts(View view, List<String> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
        return out;
    }

    private static void screenshot(Activity top, File file) {
        View root = top.getWindow().getDecorView();
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        } catch (Exception | LinkageError e) {
            System.out.println("no screenshot: " + e);
        }
    }
}
