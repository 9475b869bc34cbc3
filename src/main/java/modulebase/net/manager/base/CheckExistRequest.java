package modulebase.net.manager.base;

import com.retrofits.net.common.RequestContext;

import modulebase.net.req.check.CheckCardReq;
import modulebase.net.res.check.CheckExistRes;

/**
 * Whether the patient has a visit record at the hospital (CheckExistRes.isVisitRecord).
 */
public class CheckExistRequest extends CallbackRequest<CheckCardReq> {

    public CheckExistRequest(RequestContext context) {
        super(context, CheckExistRes.class);
    }

    @Override
    protected CheckCardReq createRequest() {
        CheckCardReq req = new CheckCardReq();
        req.service = "smarthos.user.visit.record.check";
        return req;
    }
}
