/*
 * Wraps a single qrcodeUrl string in obj, next to the code and msg of the answer; getObj returns
 * null unless obj was filled.
 */
package dranodor.net.res.nurse;

public class GetShareUrlRes {

    private int code;
    private String msg;
    private ShareUrl obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ShareUrl getObj() {
        return obj;
    }

    public static class ShareUrl {
        private String qrcodeUrl;

        public String getQrcodeUrl() {
            return qrcodeUrl;
        }
    }
}
