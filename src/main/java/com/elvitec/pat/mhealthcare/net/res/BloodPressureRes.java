/*
 * Answer of the blood pressure list services: code and msg, and the readings, each carrying its
 * systolic, diastolic and heart rate values as strings.
 */
package com.elvitec.pat.mhealthcare.net.res;

import java.io.Serializable;
import java.util.ArrayList;

public class BloodPressureRes {

    public int code;
    public String msg;
    public ArrayList<PressureData> list;

    public static class PressureData implements Serializable {
        public String id;
        public String imei;
        public String systolicPressure;
        public String diastolicPressure;
        public String heartRate;
        public String measureTime;
    }
}
