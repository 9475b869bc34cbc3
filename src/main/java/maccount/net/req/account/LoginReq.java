package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * A login by password (patPassword, as EncryptUtil.encrypt gives it) or by a verification code
 * (verifyCode, with the id verifyCodeId under which the server sent it).
 */
public class LoginReq extends MBaseReq {
    public String patMobile;
    public String patPassword;
    public String clientId;//推送 cid
    public String verifyCode;
    public String verifyCodeId;
}
