package com.lorleren.vaccine.net.req;

import modulebase.net.req.MBaseReq;

/**
 * Body of the order list, order detail and subscription list.
 */
public class GetVaccineOrdersReq extends MBaseReq {
    public String loginUserId;
    public String orderId;
    public String pageNum;
    public String status;
}
