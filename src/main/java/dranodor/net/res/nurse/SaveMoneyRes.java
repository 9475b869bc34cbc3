/*
 * Answer whose obj is a RewardOrderRes, with code and msg reporting the outcome.
 */
package dranodor.net.res.nurse;

public class SaveMoneyRes {

    private int code;
    private String msg;
    private RewardOrderRes obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public RewardOrderRes getObj() {
        return obj;
    }
}
