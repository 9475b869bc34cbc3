package modulebase.ui.activity;

import android.app.Application;

/**
 * The base of the app's Application: sets the session and route table up.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityRouter.init(this);
    }
}
