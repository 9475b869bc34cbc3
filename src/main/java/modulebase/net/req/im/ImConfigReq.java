/*
 * Request body naming the user whose instant-messaging signature ImConfigRequest fetches.
 */
package modulebase.net.req.im;

import modulebase.net.req.MBaseReq;

public class ImConfigReq extends MBaseReq {
    public String userId;
}
