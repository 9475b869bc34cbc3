package com.lorleren.vaccine.net.api;

import com.retrofits.net.common.RequestContext;

/**
 * Puts the chosen patient on a vaccine's booking (patientId, detailId): the server answers whether
 * this patient can book this vaccine before the order is confirmed. Sent and answered as the other
 * patient requests are.
 */
public class AddVaccinePerson extends PatientManager {

    public AddVaccinePerson(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        getRequest().service = "smarthos.vaccine.appointment.patient.add";
    }

    public interface ResultListener extends PatientListener {
    }
}
