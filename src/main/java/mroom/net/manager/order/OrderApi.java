/*
 * Retrofit interface shared by OrderListPresenter, OrderStatePresenter and OrderActionRequest.
 * Each method posts its request body with the headers it is given.
 */
package mroom.net.manager.order;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;
import mroom.net.req.order.OrderCancelReq;
import mroom.net.req.order.OrderListReq;
import mroom.net.req.order.OrderStateReq;
import mroom.net.res.order.GhBespeakList;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Online clinic bookings. All post to the base URL; the body's service picks the operation.
 */
public interface OrderApi {

    /**
     * Returns a wrapper whose list holds booking items.
     */
    @POST("./")
    Call<MBaseResultObject<GhBespeakList>> orders(@HeaderMap Map<String, String> headers, @Body OrderListReq req);

    /**
     * Has the same answer type as orders, so one item class serves both.
     */
    @POST("./")
    Call<MBaseResultObject<GhBespeakList>> states(@HeaderMap Map<String, String> headers, @Body OrderStateReq req);

    /**
     * The answer's obj is left untyped.
     */
    @POST("./")
    Call<MBaseResultObject<Object>> cancel(@HeaderMap Map<String, String> headers, @Body OrderCancelReq req);
}
