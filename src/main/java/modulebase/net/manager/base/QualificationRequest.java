package modulebase.net.manager.base;

import com.retrofits.net.common.RequestContext;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.check.QualificationRes;

/**
 * The platform's qualifications (licences and their numbers).
 */
public class QualificationRequest extends CallbackRequest<MBaseReq> {

    public QualificationRequest(RequestContext context) {
        super(context, QualificationRes.class);
    }

    @Override
    protected MBaseReq createRequest() {
        MBaseReq req = new MBaseReq();
        req.service = "smarthos.system.platform.qualification";
        return req;
    }
}
