package mroom.net.res.registered;

import java.io.Serializable;

/**
 * A number of a registration session: xh its place in the queue, jzsj the time to come.
 */
public class WsResNum implements Serializable {

    public String xh;
    public String jzsj;
}
