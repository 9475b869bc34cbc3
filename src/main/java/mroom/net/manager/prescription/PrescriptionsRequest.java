/*
 * Lists the prescriptions of one patient's card at a hospital. request writes the hospital,
 * patient and card into the body that initRequest created and starts the base request. send posts
 * the body with the base request's headers, and the callback passes the answer's list on. No
 * success or failure code is chosen here.
 */
package mroom.net.manager.prescription;

import com.retrofits.net.common.RequestContext;

import java.util.Map;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import mroom.net.res.prescription.PrescriptionRes;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The prescriptions of a patient's card at a hospital (request); the context gets 300 with the
 * List of PrescriptionRes.
 */
public class PrescriptionsRequest extends BaseRequest {
    /**
     * Created in initRequest and reused, so each request call overwrites the previous values.
     */
    private Req req;

    public PrescriptionsRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new Req();
        req.service = "smarthos.prescription.list";
        setRequest(req);
    }

    public void request(String hosId, String patId, String kh) {
        // Req does not declare hosId, so the field is inherited through MBaseReq.
        req.hosId = hosId;
        req.patId = patId;
        req.kh = kh;
        request();
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(Api.class).list(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<PrescriptionRes>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<PrescriptionRes>> response) {
                        // The list is passed on as it is.
                        return response.body().list;
                    }
                });
    }

    /**
     * The body: the patient and card added to what MBaseReq carries.
     */
    static class Req extends MBaseReq {
        String patId;
        String kh;
    }

    interface Api {
        @POST("./")
        Call<MBaseResultObject<PrescriptionRes>> list(@HeaderMap Map<String, String> headers, @Body Req req);
    }
}
