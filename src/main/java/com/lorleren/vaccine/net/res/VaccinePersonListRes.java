/*
 * Patient list response as VaccinePersonListActivity reads it: code 0 is success, any other code
 * only shows msg, and a null list leaves the screen empty.
 */
package com.lorleren.vaccine.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's vaccine patients.
 */
public class VaccinePersonListRes {

    public int code;
    public String msg;
    public ArrayList<VaccinePerson> list;

    public static class VaccinePerson implements Serializable {
        public String id;
        public String name;
        public String phone;
        public String idNumber;
        public String relationName;// 与本人关系
        public String completeAddress;
        public String isDefault;// 1 默认
    }
}
