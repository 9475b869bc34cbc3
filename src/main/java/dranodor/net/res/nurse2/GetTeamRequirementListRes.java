/*
 * Holds the response for an organization's cart. code, msg and succ report the call's status, and
 * obj carries the data. obj holds the organization, its station, the address, the door date, a
 * summary, and a list of services. Each service groups detail entries, and each entry names its
 * service classification, patients, description, images, optional consumables, sample delivery and
 * its own pay summary. Several of these types come from the nurse package and
 * GetRequirementListRes.
 */
package dranodor.net.res.nurse2;

import java.util.ArrayList;

import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse.PersonRes;

/**
 * 团体需求单: an organization's cart, its services each booked for several patients. Amounts are
 * in cents.
 */
public class GetTeamRequirementListRes {

    public int code;
    public String msg;
    public boolean succ;
    public GetTeamRequirementListObj obj;

    public static class GetTeamRequirementListObj {
        public boolean exist;
        public String organizationId;
        public GetInstitutionRes.GetInstitutionObj stationVo;//驿站
        public AddressListRes.AddressDetails addressInfo;
        public String doorDate;
        public String doorDateDesc;
        /**
         * Same type as each detail's payInfo, but here it sums the whole cart rather than one
         * entry.
         */
        public GetRequirementListRes.RequirementSummaryEntity summaryEntity;
        public ArrayList<ServiceObj> serviceList;
    }

    public static class ServiceObj {
        /**
         * Services group their detail entries; patients, consumables and pay info hang on those
         * entries, not on the service.
         */
        public ArrayList<ServiceDetailsObj> serviceDetailList;
    }

    public static class ServiceDetailsObj {
        public String organizationServiceId;
        public NurseServiceTypeRes.AllService.ServiceDetails classificationDetailVo;
        public ArrayList<PersonRes.PersonDetails> patientList;
        public String diseaseDesc;
        public ArrayList<String> imageUrls;
        public ArrayList<GetToolsRes.ToolsDetails> optionConsumablesList;
        public GetRequirementListRes.DeliveryEntity sampleDeliveryInfo;
        public GetRequirementListRes.RequirementSummaryEntity payInfo;
    }
}
