package modulebase.net.req;

import java.io.Serializable;

/**
 * The fields every request body carries: service names the operation on the server. Serializable,
 * as screens hand a filled request on to the next screen.
 */
public class MBaseReq implements Serializable {

    public String service;
    public String channel = "android";
    public String hosId;
}
