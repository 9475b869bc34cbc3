package maccount.net.res.user;

import java.io.Serializable;

/**
 * The user's private data: id card and mobile.
 */
public class UserPatPrivate implements Serializable {
    public String patIdcard;
    public String patMobile;
}
