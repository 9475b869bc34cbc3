package modulebase.config;

/**
 * The instant-messaging service's app id, set up per installation.
 */
public class ImConfig {

    private static final int SDK_APP_ID = 0;

    public static int getSdkAppId() {
        return SDK_APP_ID;
    }
}
