/*
 * Parsed answer of the patient-form options, nested as code, msg and obj. obj.relationshipList
 * holds the relation entries as AddressType values, a type that also has fields for other option
 * lists.
 */
package com.lorleren.vaccine.net.res;

import java.util.ArrayList;

/**
 * The options of the patient form: the relations to the user.
 */
public class GetPatientDetailsRes {

    public int code;
    public String msg;
    public PatientDetailsObj obj;

    public static class PatientDetailsObj {
        public ArrayList<AddressType> relationshipList;
    }

    public static class AddressType {
        public String dictId;
        public String dictVal;
        public String dicValue;
        public String ageShow;
        public String heightShow;
        public String weightShow;
        public String selfCareName;
        public String serviceAddressTypeName;
    }
}
