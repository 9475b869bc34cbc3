package maccount.net.req.help;

import modulebase.net.req.MBaseReq;

/**
 * Asks for a captcha image for the mobile number about to register.
 */
public class CodeImageReq extends MBaseReq {
    public String patMobile;
}
