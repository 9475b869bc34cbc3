/*
 * Fetches the list of drug categories. initRequest builds a plain MBaseReq that carries only the
 * classification-list service name. Once a callback is set, send posts the body through
 * DrugApi.typeList with the request headers, and ListenerCallback passes the DrugTypeListRes to
 * the callback, which is read at that moment.
 */
package com.example.mdrugs.net.manager;

import com.example.mdrugs.net.res.DrugTypeListRes;
import com.retrofits.net.common.RequestContext;

import modulebase.net.api.ListenerCallback;
import modulebase.net.api.ResultListener;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;

import retrofit2.Retrofit;

/**
 * Loads the drug categories; the callback gets a DrugTypeListRes.
 */
public class DrugTypeListRequest extends BaseRequest {
    private MBaseReq req;
    private TypeListCallback callback;

    public DrugTypeListRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.drug.classification.list";
        setRequest(req);
    }

    public void setCallback(TypeListCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(DrugApi.class).typeList(getHeaders(), req).enqueue(new ListenerCallback<DrugTypeListRes>(callback));
    }

    public interface TypeListCallback extends ResultListener {
    }
}
