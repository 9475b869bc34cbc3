package modulebase.net.res;

import java.io.Serializable;

/**
 * A user as the server describes one (a nurse on an order).
 */
public class LoginUserInfo implements Serializable {

    public String id;
    public String name;
    public String phone;
}
