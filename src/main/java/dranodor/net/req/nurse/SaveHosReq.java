/*
 * Request body pairing a login user id with a hosId value, both read and written through getters
 * and setters.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class SaveHosReq extends MBaseReq{

    private String loginUserId;

    @Override
    public String toString() {
        // The string shows both loginUserId and hosId, so either one being null prints as "null".
        return "SaveHosReq{" +
                "loginUserId='" + loginUserId + '\'' +
                ", hosId='" + hosId + '\'' +
                '}';
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }
}
