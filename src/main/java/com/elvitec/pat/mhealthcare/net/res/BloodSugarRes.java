package com.elvitec.pat.mhealthcare.net.res;

import java.io.Serializable;
import java.util.ArrayList;

public class BloodSugarRes {

    public int code;
    public String msg;
    public ArrayList<SugarData> list;

    /**
     * A glucose reading; stdCode and stdName tell the standard it was marked with.
     */
    public static class SugarData implements Serializable {
        public String id;
        public String imei;
        public String glucose;
        public String measureTime;
        public String stdCode;
        public String stdName;
    }

    /**
     * A glucose standard a reading can be marked with.
     */
    public static class SugarConclution implements Serializable {
        public String stdCode;
        public String stdName;
    }
}
