/*
 * Answer listing the glucose standards that a reading can be marked with.
 */
package com.elvitec.pat.mhealthcare.net.res;

import java.util.ArrayList;

public class BloodSugarMarkRes {

    public int code;
    public String msg;
    public ArrayList<BloodSugarRes.SugarConclution> list;
}
