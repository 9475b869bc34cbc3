package dranodor.net.nurse.service.pay;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.nurse.QrcodePrePayReq;
import dranodor.net.res.nurse.QrcodeConfirmRes;
import modulebase.net.manager.base.CallbackRequest;

/**
 * Asks whether a scanned bill is paid. The callback receives a QrcodeConfirmRes, typed as Object.
 */
public class QrcodeQueryApi extends CallbackRequest<QrcodePrePayReq> {

    public QrcodeQueryApi(RequestContext context) {
        super(context, QrcodeConfirmRes.class);
    }

    @Override
    protected QrcodePrePayReq createRequest() {
        QrcodePrePayReq request = new QrcodePrePayReq();
        request.service = "smarthos.qrcode.pay.query";
        return request;
    }
}
