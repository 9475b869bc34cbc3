/*
 * Stand-in for Tencent's TUIKit (not served by any registry): the kit's entry points, handed to TUIKitImpl.
 */
package com.tencent.qcloud.tim.uikit;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {

    public static TUIKitConfigs getConfigs() {
        return TUIKitImpl.getConfigs();
    }

    public static void login(String userId, String userSig, IUIKitCallBack callBack) {
        TUIKitImpl.login(userId, userSig, callBack);
    }

    public static void logout(IUIKitCallBack callBack) {
        TUIKitImpl.logout(callBack);
    }
}
