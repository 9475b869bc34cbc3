package modulebase.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import modulebase.net.res.GetAllHosRes;
import modulebase.net.res.pat.UserPat;

/**
 * The app's session (the logged-in user, the hospital picked on the home page, the
 * instant-messaging signature) and its route table, which finds a screen by the simple name of
 * its class among the activities the manifest lists. A name the manifest does not list has no
 * route: getActivityClass returns null, and starting null starts nothing. BaseApplication sets
 * it up when the app starts.
 */
public class ActivityRouter {

    private static final ActivityRouter instance = new ActivityRouter();
    private static Context appContext;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private final Map<String, Class<?>> routes = new HashMap<>();
    private UserPat user;
    private GetAllHosRes.HosipitalDetails hos;
    private String userSig;

    public static ActivityRouter getInstance() {
        return instance;
    }

    /** Called once by the application when it starts. */
    public static void init(Application application) {
        appContext = application;
        application.registerActivityLifecycleCallbacks(new CurrentActivityTracker());
    }

    /** The application's context, for helpers that have none of their own. */
    public static Context getContext() {
        return appContext;
    }

    /** The activity in front, or null. */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static void setCurrentActivity(Activity activity) {
        if (appContext == null) {
            appContext = activity.getApplicationContext();
        }
        currentActivity = new WeakReference<>(activity);
    }

    public Class<?> getActivityClass(String name) {
        if (routes.isEmpty()) {
            loadRoutes();
        }
        return routes.get(name);
    }

    private void loadRoutes() {
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (info.activities == null) {
                return;
            }
            for (ActivityInfo activity : info.activities) {
                try {
                    Class<?> cls = Class.forName(activity.name);
                    routes.put(cls.getSimpleName(), cls);
                } catch (ClassNotFoundException e) {
                    // listed but not part of this build: no route
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public UserPat getUser() {
        return user;
    }

    public void setUser(UserPat user) {
        this.user = user;
    }

    public boolean isLogin() {
        return user != null;
    }

    /** Forgets the logged-in user. */
    public void clearUser() {
        user = null;
    }

    /** Forgets what the last login handed to the instant-messaging service. */
    public void resetSession() {
        userSig = null;
    }


    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public GetAllHosRes.HosipitalDetails getHos() {
        return hos;
    }

    public void setHos(GetAllHosRes.HosipitalDetails hos) {
        this.hos = hos;
    }

    private static class CurrentActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setCurrentActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setCurrentActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }
    }
}
