/*
 * Stand-in for Weibo's share SDK class com.sina.weibo.sdk.share.WbShareHandler (the served
 * io.github.sinaweibosdk:core has no such class): shares from an activity to Weibo. No Weibo
 * client runs here, so a share sends nothing and says so.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;

public class WbShareHandler {

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shares text with a link to Weibo; returns whether it was sent, which it never is here.
     */
    public boolean shareMessage(String text, String url) {
        return false;
    }
}
