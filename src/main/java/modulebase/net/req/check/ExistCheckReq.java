package modulebase.net.req.check;

import modulebase.net.req.MBaseReq;

/**
 * Asks whether the login token is still known to the server.
 */
public class ExistCheckReq extends MBaseReq {
    public String token;
}
