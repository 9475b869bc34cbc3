/*
 * Request body naming the logged-in user by id, besides the base fields.
 */
package modulebase.net.req.check;

import modulebase.net.req.MBaseReq;

public class VipReq extends MBaseReq {
    public String loginUserId;
}
