package mroom.net.res.registered;

/**
 * A number of a registration session: xh its place in the queue, jzsj the time to come.
 */
public class WsResNum {

    public String xh;
    public String jzsj;
}
