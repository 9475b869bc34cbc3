/*
 * Answer whose obj holds two int counts, userNum and serviceNum, each reading 0 when unset.
 */
package dranodor.net.res.nurse2;

/**
 * 需求单中的人数和服务数.
 */
public class GetRequirementCountRes {

    public int code;
    public String msg;
    public boolean succ;
    public GetRequirementCount obj;

    public static class GetRequirementCount {
        public int userNum;
        public int serviceNum;
    }
}
