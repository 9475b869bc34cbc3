package mroom.net.req.order;

import modulebase.net.req.MBaseReq;

/**
 * The orders (ddids) whose current state is asked for.
 */
public class OrderStateReq extends MBaseReq {

    public String[] ddids;
}
