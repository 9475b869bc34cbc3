/*
 * One page of subscriptions: succ and msg report the call, and lastPage in obj says whether
 * another page follows.
 */
package com.lorleren.vaccine.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the user's vaccine arrival subscriptions.
 */
public class VaccineRegisterRes {

    public String msg;
    public boolean succ;
    public VaccineRegisterObj2 obj;

    public static class VaccineRegisterObj2 {
        public boolean lastPage;
        public ArrayList<VaccineRegisterObj> vaccineSubscriptionList;
    }

    public static class VaccineRegisterObj implements Serializable {
        public String id;
        public String serviceName;
        public String organizationName;
        public String name;// 接种人
        /**
         * status is a string, so compare it with "0" to "3", not with numbers.
         */
        public String status;// 0 待通知 1 已通知 2 待续订 3 已取消
        public String changeStatus;
        public String changeCreateTime;
    }
}
