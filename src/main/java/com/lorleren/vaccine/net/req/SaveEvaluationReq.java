package com.lorleren.vaccine.net.req;

import modulebase.net.req.MBaseReq;

/**
 * Body of the order evaluation save.
 */
public class SaveEvaluationReq extends MBaseReq {
    public String orderId;
    public int star;
    public String content;
}
