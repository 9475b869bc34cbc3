/*
 * Stand-in for Tencent's liteav login module (not served by any registry): holds the user the audio and video calls are made as.
 */
package com.tencent.liteav.login;

public class ProfileManager {

    private static final ProfileManager INSTANCE = new ProfileManager();

    private UserModel userModel;

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }
}
