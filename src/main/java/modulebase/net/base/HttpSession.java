package modulebase.net.base;

/**
 * The login token sent with every request.
 */
public class HttpSession {

    private static String token;

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        HttpSession.token = token;
    }
}
