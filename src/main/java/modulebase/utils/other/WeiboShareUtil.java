/*
 * Wraps a Weibo share handler that the caller supplies and shows a toast when the handler reports
 * that the share did not start.
 */
package modulebase.utils.other;

import android.app.Activity;

import com.sina.weibo.sdk.share.WbShareHandler;

import modulebase.util.common.ToastUtil2;

/**
 * Shares a link to Weibo through the screen's share handler.
 */
public class WeiboShareUtil {

    private final WbShareHandler handler;

    private WeiboShareUtil(WbShareHandler handler) {
        this.handler = handler;
    }

    public static WeiboShareUtil getInstance(Activity activity, WbShareHandler handler) {
        // Each call makes a new wrapper around the given handler.
        return new WeiboShareUtil(handler);
    }

    public void share(String title, String url) {
        // Only a false return shows the toast.
        if (!handler.shareMessage(title, url)) {
            ToastUtil2.showToast("未能分享到微博");
        }
    }
}
