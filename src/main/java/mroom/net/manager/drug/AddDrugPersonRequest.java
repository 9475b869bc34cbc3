/*
 * Builds the body for adding a drug person; the base request sends it and parses the answer as
 * CheckRes.
 */
package mroom.net.manager.drug;

import com.retrofits.net.common.RequestContext;

import modulebase.net.manager.base.CallbackRequest;
import mroom.net.req.drug_person.AddDrugPersonReq;
import modulebase.net.res.check.CheckRes;

/**
 * Adds a drug person to a patient.
 */
public class AddDrugPersonRequest extends CallbackRequest<AddDrugPersonReq> {

    public AddDrugPersonRequest(RequestContext context) {
        super(context, CheckRes.class);
    }

    @Override
    protected AddDrugPersonReq createRequest() {
        AddDrugPersonReq req = new AddDrugPersonReq();
        // The service name tells the server which operation this body is for.
        req.service = "smarthos.drug.person.add";
        return req;
    }
}
