package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * Moves the logged-in account to newMobile, proven by the code (verifyCode) the server sent to
 * the old number under verifyCodeId.
 */
public class MobileChangeReq extends MBaseReq {
    public String newMobile;
    public String verifyCode;
    public String verifyCodeId;
}
