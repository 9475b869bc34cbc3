/*
 * Builds a plain body that carries only the service name and has the answer parsed as
 * GetDrugPersonTipsRes.
 */
package mroom.net.manager.drug;

import com.retrofits.net.common.RequestContext;

import modulebase.net.manager.base.CallbackRequest;
import modulebase.net.req.MBaseReq;
import mroom.net.res.drug_person.GetDrugPersonTipsRes;

/**
 * The note above the prescription choices.
 */
public class DrugPersonTipsRequest extends CallbackRequest<MBaseReq> {

    public DrugPersonTipsRequest(RequestContext context) {
        super(context, GetDrugPersonTipsRes.class);
    }

    @Override
    protected MBaseReq createRequest() {
        MBaseReq req = new MBaseReq();
        // MBaseReq is used as it is, because nothing beyond the service name is set here.
        req.service = "smarthos.drug.person.tips";
        return req;
    }
}
