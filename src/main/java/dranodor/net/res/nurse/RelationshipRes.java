/*
 * Result-only answer: code, msg and succ, all read through getters, with no payload.
 */
package dranodor.net.res.nurse;

public class RelationshipRes {

    private int code;
    private String msg;
    private boolean succ;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSucc() {
        return succ;
    }
}
