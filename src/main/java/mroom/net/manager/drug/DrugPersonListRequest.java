/*
 * Builds the body that asks for a patient's drug persons and has the answer parsed as
 * GetDrugPersonListRes. Only the service name is set here.
 */
package mroom.net.manager.drug;

import com.retrofits.net.common.RequestContext;

import modulebase.net.manager.base.CallbackRequest;
import mroom.net.req.drug_person.GetDrugPersonListReq;
import mroom.net.res.drug_person.GetDrugPersonListRes;

/**
 * The people a patient's prescriptions can be taken for.
 */
public class DrugPersonListRequest extends CallbackRequest<GetDrugPersonListReq> {

    public DrugPersonListRequest(RequestContext context) {
        super(context, GetDrugPersonListRes.class);
    }

    @Override
    protected GetDrugPersonListReq createRequest() {
        GetDrugPersonListReq req = new GetDrugPersonListReq();
        // This service name selects the list operation at the shared endpoint.
        req.service = "smarthos.drug.person.list";
        return req;
    }
}
