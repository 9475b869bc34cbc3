/*
 * Parsed page of institutions: obj.lastPage tells whether more pages follow, and each entry of
 * classificationDetailList pairs an id with the institution's name.
 */
package com.lorleren.vaccine.net.res;

import java.util.ArrayList;

/**
 * One page of the institutions that give a vaccine.
 */
public class VaccineInstitutionListRes {

    public int code;
    public String msg;
    public VaccineInstitutionListObj obj;

    public static class VaccineInstitutionListObj {
        public boolean lastPage;
        public ArrayList<VaccineInstitutionListObjDe> classificationDetailList;
    }

    public static class VaccineInstitutionListObjDe {
        public String id;// 疫苗id
        public String organizationName;
    }
}
