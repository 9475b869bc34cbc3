package mroom.net.req.order;

import modulebase.net.req.MBaseReq;

/**
 * Cancels a booking; today: the visit is today.
 */
public class OrderCancelReq extends MBaseReq {

    public String yyid;
    public String jzkh;
    public String ddid;
    public String qhmm;
    public String hyrq;
    public boolean today;
}
