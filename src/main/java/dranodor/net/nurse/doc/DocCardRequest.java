/*
 * Fetches one doctor's card. initRequest builds a DocReq with the card service and setDocId fills
 * in the doctor. send posts it through DocApi.card on the Retrofit it is given.
 */
package dranodor.net.nurse.doc;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.doc.DocReq;
import dranodor.net.res.card.DocCardRes;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A doctor's card by id: the context gets 300 with the DocCardRes.
 */
public class DocCardRequest extends BaseRequest {
    private DocReq req;

    public DocCardRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new DocReq();
        req.service = "smarthos.doc.card";
        setRequest(req);
    }

    public void setDocId(String docId) {
        // Writes into the DocReq built by initRequest, so that must have run first, and it must
        // come before send for the id to reach the server.
        req.docId = docId;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(DocApi.class).card(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<DocCardRes>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<DocCardRes>> response) {
                        // Hands on only obj, the card itself, rather than the whole result
                        // wrapper.
                        return response.body().obj;
                    }
                });
    }
}
