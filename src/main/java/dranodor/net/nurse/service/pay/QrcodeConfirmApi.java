package dranodor.net.nurse.service.pay;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.nurse.QrcodePrePayReq;
import dranodor.net.nurse.service.ApiService;
import dranodor.net.res.nurse.QrcodeConfirmRes;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Confirms the settlement of a scanned bill. The callback receives a QrcodeConfirmRes, typed as
 * Object.
 */
public class QrcodeConfirmApi extends BaseRequest {
    private Callback listener;
    private QrcodePrePayReq request;

    public QrcodeConfirmApi(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new QrcodePrePayReq();
        request.service = "smarthos.qrcode.pay.confirm";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).confirmQrcodePay(getHeaders(), request).enqueue(new retrofit2.Callback<QrcodeConfirmRes>() {
            @Override
            public void onResponse(Call<QrcodeConfirmRes> call, Response<QrcodeConfirmRes> response) {
                if (listener == null) {
                    return;
                }
                if (response.body() == null) {
                    listener.onFail("服务器繁忙，请稍后再试");
                } else {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<QrcodeConfirmRes> call, Throwable throwable) {
                if (listener != null) {
                    listener.onFail("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public QrcodePrePayReq getRequest() {
        return request;
    }

    public void setCallback(Callback listener) {
        this.listener = listener;
    }

    public interface Callback {
        void onSuccess(Object data);

        void onFail(String error);
    }
}
