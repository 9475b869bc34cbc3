/*
 * Stand-in for the maker's video module (a real-time video call host, not served by any
 * registry and not rebuilt here): entering a clinic's video room says so and opens nothing.
 */
package mvideo.ui.t3video.manager;

import android.app.Activity;
import android.app.Application;

import modulebase.util.common.ToastUtil2;

public class VideoRoomLauncher {

    private static VideoRoomLauncher instance;

    public static VideoRoomLauncher getInstance(Application application) {
        if (instance == null) {
            instance = new VideoRoomLauncher();
        }
        return instance;
    }

    public void fromPatientNetCheck(Activity activity, String roomNo, String tag) {
        ToastUtil2.showToast("视频问诊房间 " + roomNo + "：视频通话在此无法打开");
    }
}
