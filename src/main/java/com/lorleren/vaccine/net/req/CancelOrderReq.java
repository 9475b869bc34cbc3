package com.lorleren.vaccine.net.req;

import modulebase.net.req.MBaseReq;

/**
 * Body of the order updates: cancel, refund, receive complete and appointment date change.
 */
public class CancelOrderReq extends MBaseReq {
    public String orderId;
    public String reason;
    public String appointmentDate;
}
