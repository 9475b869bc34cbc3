package modulebase.net.manager.base;

import com.retrofits.net.common.RequestContext;

import modulebase.net.req.check.CheckCardReq;
import modulebase.net.res.check.CheckRes;

/**
 * Checks the patient's card before a prescription.
 */
public class CheckCardRequest extends CallbackRequest<CheckCardReq> {

    public CheckCardRequest(RequestContext context) {
        super(context, CheckRes.class);
    }

    @Override
    protected CheckCardReq createRequest() {
        CheckCardReq req = new CheckCardReq();
        req.service = "smarthos.drug.person.card.check";
        return req;
    }
}
