package dranodor.net.nurse.service;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.res.nurse.GetOrderListRes;
import modulebase.net.manager.base.CallbackRequest;

/**
 * The user's nurse orders in one state (all when the status is empty). The callback receives a
 * GetOrderListRes, typed as Object.
 */
public class OrderListApi extends CallbackRequest<GetOrderListReq> {

    public OrderListApi(RequestContext context) {
        super(context, GetOrderListRes.class);
    }

    @Override
    protected GetOrderListReq createRequest() {
        GetOrderListReq request = new GetOrderListReq();
        request.service = "smarthos.home.order.list";
        return request;
    }
}
