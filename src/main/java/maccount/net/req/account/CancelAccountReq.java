package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * The account (patId) whose cancellation terms are asked for, or that is cancelled.
 */
public class CancelAccountReq extends MBaseReq {
    public String patId;
}
