package mvideo.ui.t3video.manager;

import android.app.Activity;
import android.app.Application;

import modulebase.ui.activity.ActivityRouter;
import modulebase.util.common.IntentUtil;

/**
 * Opens the video room screen (route "VideoRoomActivity", outside this program) for a room.
 */
public class VideoRoomLauncher {

    private static VideoRoomLauncher instance;

    public static VideoRoomLauncher getInstance(Application application) {
        if (instance == null) {
            instance = new VideoRoomLauncher();
        }
        return instance;
    }

    public void fromPatientNetCheck(Activity activity, String roomNo, String tag) {
        IntentUtil.startActivity(ActivityRouter.getInstance().getActivityClass("VideoRoomActivity"), roomNo, tag);
    }
}
