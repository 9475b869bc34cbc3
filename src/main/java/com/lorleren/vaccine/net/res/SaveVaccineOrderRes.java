package com.lorleren.vaccine.net.res;

/**
 * The saved order: its id and the seconds left to pay.
 */
public class SaveVaccineOrderRes {

    public int code;
    public String msg;
    public SaveVaccineOrderObj obj;

    public static class SaveVaccineOrderObj {
        public String id;
        public int invalidSeconds;
    }
}
