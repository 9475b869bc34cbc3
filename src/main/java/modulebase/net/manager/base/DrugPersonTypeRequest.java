package modulebase.net.manager.base;

import com.retrofits.net.common.RequestContext;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.check.GetDrugPersonTypeListRes;

/**
 * The fund types and in-hospital states a prescription asks for.
 */
public class DrugPersonTypeRequest extends CallbackRequest<MBaseReq> {

    public DrugPersonTypeRequest(RequestContext context) {
        super(context, GetDrugPersonTypeListRes.class);
    }

    @Override
    protected MBaseReq createRequest() {
        MBaseReq req = new MBaseReq();
        req.service = "smarthos.drug.person.type.list";
        return req;
    }
}
