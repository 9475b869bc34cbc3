/*
 * Captcha image reply payload: base64 image text and its business id.
 */
package maccount.net.res.help;

public class CodeImageRes {
    public String base64Url; // 验证码图片的base64编码
    public String businessId; //验证码图片的业务id
}
