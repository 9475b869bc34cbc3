package maccount.net.req.help;

import modulebase.net.req.MBaseReq;

/**
 * The answer to a captcha: the image's businessId and the calculated result.
 */
public class VarifyCodeImageReq extends MBaseReq {
    public String patMobile;
    public String businessId;
    public String calculationResult;
}
