package modulebase.util.res;

import modulebase.ui.activity.ActivityRouter;

/**
 * Resource values read through the application's context.
 */
public class ResourceUtil {

    public static int getDimenPx(int dimenRes) {
        return ActivityRouter.getContext().getResources().getDimensionPixelSize(dimenRes);
    }
}
