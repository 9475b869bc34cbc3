package modulebase.net.res.im;

import java.io.Serializable;

/**
 * The IM login of the user: the signature, and the IM app it is for.
 */
public class GetImConfigRes implements Serializable {
    public String userSig;
    public int sdkAppId;
}
