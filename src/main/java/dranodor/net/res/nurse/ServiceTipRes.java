/*
 * Answer carrying code, msg and a serviceProtocalUrl string at the top level, with no obj wrapper.
 */
package dranodor.net.res.nurse;

public class ServiceTipRes {

    private int code;
    private String msg;
    private String serviceProtocalUrl;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getServiceProtocalUrl() {
        return serviceProtocalUrl;
    }
}
