package modulebase.net.req;

/**
 * The fields every request body carries: service names the operation on the server.
 */
public class MBaseReq {

    public String service;
    public String channel = "android";
    public String hosId;
}
