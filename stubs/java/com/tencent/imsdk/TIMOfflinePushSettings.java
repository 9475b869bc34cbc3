/*
 * Stand-in for Tencent's IM SDK (com.tencent.imsdk:imsdk is served, but its native library does
 * not run here): whether, and with which sound, offline messages are pushed to this device.
 */
package com.tencent.imsdk;

import android.net.Uri;

public class TIMOfflinePushSettings {

    private boolean enabled = true;
    private Uri c2cMsgRemindSound;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** null: the system's default sound */
    public void setC2cMsgRemindSound(Uri c2cMsgRemindSound) {
        this.c2cMsgRemindSound = c2cMsgRemindSound;
    }
}
