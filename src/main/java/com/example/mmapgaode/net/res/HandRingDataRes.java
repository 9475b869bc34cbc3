/*
 * Parsed answer of the bracelet data list: code and msg as the server sends them, and list holds
 * one HandRingData per reading, every field kept as the string received.
 */
package com.example.mmapgaode.net.res;

import java.io.Serializable;
import java.util.ArrayList;

public class HandRingDataRes {

    public int code;
    public String msg;
    public ArrayList<HandRingData> list;

    /**
     * One day's reading of a bracelet.
     */
    public static class HandRingData implements Serializable {
        public String id;
        public String imei;
        public String stepCount;
        public String heartRate;
        public String calorie;
        public String sleepHours;
        public String measureTime;
    }
}
