package mroom.net.req.express;

import modulebase.net.req.MBaseReq;

/**
 * The user's delivery orders of one status.
 */
public class ExpressOrdersReq extends MBaseReq {

    public String status;
}
