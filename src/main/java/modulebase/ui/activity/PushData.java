package modulebase.ui.activity;

/**
 * The push service's registration: the device token, and the message the application's
 * handler receives once the token is known.
 */
public class PushData {

    public static final int handlerWhat = 1001;

    public static String deviceToken;
}
