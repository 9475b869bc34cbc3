package mroom.net.req.order;

import modulebase.net.req.MBaseReq;

/**
 * One page (pageNum from 1) of a patient's bookings.
 */
public class OrderListReq extends MBaseReq {

    public String patId;
    public int pageNum = 1;
    public int pageSize = 10;
}
