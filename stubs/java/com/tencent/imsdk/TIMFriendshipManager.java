/*
 * Stand-in for Tencent's IM SDK (com.tencent.imsdk:imsdk is served, but its native library does
 * not run here): the profiles of the IM users. A change of the logged-in user's own profile is answered
 * here as the IM service would answer it (on the main thread).
 */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TIMFriendshipManager {

    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, HashMap<String, Object>> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /**
     * profileMap: profile fields by their tag, e.g. "Tag_Profile_IM_Nick", "Tag_Profile_IM_Image".
     */
    public void modifySelfProfile(HashMap<String, Object> profileMap, final TIMCallBack callBack) {
        final String user = TIMManager.getInstance().getLoginUser();
        if (!user.isEmpty()) {
            HashMap<String, Object> profile = profiles.get(user);
            if (profile == null) {
                profile = new HashMap<>();
                profiles.put(user, profile);
            }
            profile.putAll(profileMap);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (user.isEmpty()) {
                    callBack.onError(TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                } else {
                    callBack.onSuccess();
                }
            }
        });
    }
}
