package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * Asks the server to send a verification code to a mobile number; codeType tells what the code
 * is for ("login", "register", "password", "mobile").
 */
public class SmsCodeReq extends MBaseReq {
    public String patMobile;
    public String codeType;
}
