/*
 * Names the user for the share link; ShareRequester hands this object out through getRequest.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class ShareReq extends MBaseReq {
    private String loginUserId;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }
}
