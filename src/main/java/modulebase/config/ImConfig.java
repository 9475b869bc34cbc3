package modulebase.config;

/**
 * The instant-messaging service's app id: the IM config the server gives with the user's
 * signature (ImConfigRequest) names the app the signature is for; 0 before that.
 */
public class ImConfig {

    private static int sdkAppId;

    public static int getSdkAppId() {
        return sdkAppId;
    }

    public static void setSdkAppId(int appId) {
        sdkAppId = appId;
    }
}
