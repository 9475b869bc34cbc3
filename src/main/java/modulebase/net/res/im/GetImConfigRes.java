package modulebase.net.res.im;

import java.io.Serializable;

/**
 * The IM login of the user.
 */
public class GetImConfigRes implements Serializable {
    public String userSig;
}
