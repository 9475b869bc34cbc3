/*
 * Answer of the health integral query: code and msg, and obj, which holds the user's integrals and
 * latest measured values.
 */
package com.elvitec.pat.mhealthcare.net.res;

public class GetHealthIntegralRes {

    public int code;
    public String msg;
    public GetHealthIntegralObj obj;

    /**
     * The login user's integral and latest measured values.
     */
    public static class GetHealthIntegralObj {
        /**
         * Today's integral is an int, while the totals and measured values are strings.
         */
        public int todayHeathcareIntegral;
        public String totalHeathcareIntegral;
        public String totalIntegral;
        public String glucose;
        public String systolicPressure;
        public String diastolicPressure;
        public String heartRate;
    }
}
