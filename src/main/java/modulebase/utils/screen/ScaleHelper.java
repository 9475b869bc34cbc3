/*
 * Turns design units into pixels with the current display density, and reads the installed version
 * name, both through the application context.
 */
package modulebase.utils.screen;

import android.content.Context;
import android.content.pm.PackageManager;

import modulebase.ui.activity.ActivityRouter;

/**
 * Sizes in design units (dp) turned into pixels of this screen, and the app's version.
 */
public class ScaleHelper {

    private static ScaleHelper instance;

    public static ScaleHelper getInstance() {
        if (instance == null) {
            instance = new ScaleHelper();
        }
        return instance;
    }

    public float scale(float units) {
        // For example, density 2.0 makes 16 units into 32.0 pixels; the result is not rounded.
        return units * ActivityRouter.getContext().getResources().getDisplayMetrics().density;
    }

    public String getVersionName() {
        Context context = ActivityRouter.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing version name, or a failed lookup, gives an empty string, never null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
