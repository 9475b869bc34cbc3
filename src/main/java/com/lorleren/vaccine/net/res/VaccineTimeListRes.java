package com.lorleren.vaccine.net.res;

import java.util.ArrayList;

/**
 * The days of one month with whether each can be booked.
 */
public class VaccineTimeListRes {

    public String msg;
    public boolean succ;
    public VaccineTimeListObj obj;

    public static class VaccineTimeListObj {
        public String monthTitle;
        public ArrayList<VaccineTimeListObjDe> appointmentTimeDayList;
    }

    public static class VaccineTimeListObjDe {
        public String day;// yyyy-MM-dd
        public int weekValue;// 1 周一 ... 7 周日
        public String isCloudAppointment;// 1 可约
        public String isAppointmentFull;// 1 约满
    }
}
