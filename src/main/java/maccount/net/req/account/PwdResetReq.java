package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * A new password (patPassword, as EncryptUtil.encrypt gives it) for a mobile number, proven by
 * the code (verifyCode) the server sent under verifyCodeId.
 */
public class PwdResetReq extends MBaseReq {
    public String patMobile;
    public String patPassword;
    public String verifyCode;
    public String verifyCodeId;
}
