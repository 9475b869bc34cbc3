package com.lorleren.vaccine.net.res;

import java.io.Serializable;

/**
 * A vaccine's detail; also the answer of the updates, which carry no obj.
 */
public class VaccineDetailsRes {

    public int code;
    public String msg;
    public boolean succ;
    public VaccineDetailsObj obj;

    public static class VaccineDetailsObj implements Serializable {
        public String serviceName;
        public int servicePrice;// 分
        public String manufacturer;// 生产厂家
        public String productStandard;// 产品规格
        public String inoculationPerson;// 接种人群
        public String taboo;// 禁忌
        public String inoculationProcedure;// 接种程序
        public String inoculationPart;// 接种部位
        public String adverseReaction;// 不良反应
        public String appointmentServiceTime;// 接种时段
        public String organizationName;
        public String isClickSubscription;// 1 可订阅  空 可预约  其它 已订阅
        public String isStopSubscription;// 1 暂停订阅
        public String subscriptionTip;
        // set by the app before the order screen
        public String detailId;
        public String patientId;
        public String patientName;
        public String mChoosedDate;
    }
}
