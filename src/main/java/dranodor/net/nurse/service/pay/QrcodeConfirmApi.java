package dranodor.net.nurse.service.pay;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.nurse.QrcodePrePayReq;
import dranodor.net.res.nurse.QrcodeConfirmRes;
import modulebase.net.manager.base.CallbackRequest;

/**
 * Confirms the settlement of a scanned bill. The callback receives a QrcodeConfirmRes, typed as
 * Object.
 */
public class QrcodeConfirmApi extends CallbackRequest<QrcodePrePayReq> {

    public QrcodeConfirmApi(RequestContext context) {
        super(context, QrcodeConfirmRes.class);
    }

    @Override
    protected QrcodePrePayReq createRequest() {
        QrcodePrePayReq request = new QrcodePrePayReq();
        request.service = "smarthos.qrcode.pay.confirm";
        return request;
    }
}
