/*
 * Pages through a user's messages by user type and message type, or asks for one message's detail.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class PatMessageReq extends MBaseReq {
    private String loginUserId;
    /**
     * Held as a string, unlike the int page number in ServiceEvaluationReq.
     */
    private String pageNum;
    private String userType;
    private String msgType;
    private String id;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /** The message whose detail is asked for. */
    public void setId(String id) {
        this.id = id;
    }
}
