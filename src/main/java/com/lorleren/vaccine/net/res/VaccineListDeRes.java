package com.lorleren.vaccine.net.res;

/**
 * One classification with its second-level classifications.
 */
public class VaccineListDeRes {

    public int code;
    public String msg;
    public VaccineListRes.VaccineList obj;
}
