/*
 * Sends a web page link to WeChat through its open SDK. Both public methods call share and differ
 * only in the target scene, a chat or Moments. share creates an API handle with the app id of
 * merchant type 1 and stops with a toast when WeChat is not installed. Otherwise it registers the
 * app and sends a webpage message with a title, a description and an optional thumbnail.
 */
package modulebase.utils.other;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import modulebase.util.common.ToastUtil2;
import modulebase.util.tool.PayConfig;

/**
 * Shares a web page to WeChat: to a chat (shareToFriend) or to Moments (shareToMoments).
 */
public class ShareUtil {

    /**
     * Holds no state; created on the first call and reused.
     */
    private static ShareUtil instance;

    public static ShareUtil getInstance() {
        if (instance == null) {
            instance = new ShareUtil();
        }
        return instance;
    }

    public void shareToFriend(Activity activity, String title, String content, String url, String imageUrl, int iconRes) {
        share(activity, title, content, url, iconRes, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareToMoments(Activity activity, String title, String content, String url, String imageUrl, int iconRes) {
        share(activity, title, content, url, iconRes, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void share(Activity activity, String title, String content, String url, int iconRes, int scene) {
        // The same id both creates the handle and registers it.
        String appId = PayConfig.getWxAppId(1);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, false);
        if (!api.isWXAppInstalled()) {
            ToastUtil2.showToast("未安装微信");
            return;
        }
        api.registerApp(appId);
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = content;
        // If the resource does not decode, the message goes out without a thumbnail.
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), iconRes);
        if (icon != null) {
            message.setThumbImage(icon);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags each request with the time it was sent, in milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
