/*
 * Answer for one message: public code and msg, and a PatMessageRes.PatMessageDetails in obj.
 */
package dranodor.net.res.nurse;

public class PatMessageDetailsRes {

    public int code;
    public String msg;
    public PatMessageRes.PatMessageDetails obj;
}
