/*
 * Keeps one shared report of the app start. Callers chain setActivity and setType, then call
 * request, which reads the installed version name through the activity before the post. The
 * activity is held until release, and the type stays set between calls because the body is shared.
 */
package modulebase.net.req.stat;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Reports a start of the app (type 1) with the installed version, read from the activity.
 */
public class StatReportManager extends StatRequest {
    private static StatReportManager instance;
    private Activity activity;

    private StatReportManager() {
        super("smarthos.stat.app.report");
    }

    public static synchronized StatReportManager getInstance() {
        if (instance == null) {
            instance = new StatReportManager();
        }
        return instance;
    }

    public StatReportManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public StatReportManager setType(int type) {
        req.type = String.valueOf(type);
        return this;
    }

    @Override
    public void request() {
        if (activity != null) {
            try {
                // Read again on each request; without an activity, the version name from the last
                // request stays in the body.
                req.versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // If the package cannot be found, no version is sent, rather than a stale one.
                req.versionName = null;
            }
        }
        super.request();
    }

    /**
     * Lets go of the activity.
     */
    public void release() {
        activity = null;
    }
}
