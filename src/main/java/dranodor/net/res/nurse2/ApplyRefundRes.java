/*
 * Outcome-only answer: public code, msg and succ, with no payload.
 */
package dranodor.net.res.nurse2;

public class ApplyRefundRes {

    public int code;
    public String msg;
    public boolean succ;
}
