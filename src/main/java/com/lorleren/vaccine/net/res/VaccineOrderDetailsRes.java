/*
 * Parsed answer of one order's detail. obj reuses the list entry type VaccineOrdersObj for the
 * order itself and adds three lists beside it: one entry per dose, per refund and per evaluation.
 */
package com.lorleren.vaccine.net.res;

import java.util.ArrayList;

/**
 * One vaccine order with its doses, refunds and evaluations.
 */
public class VaccineOrderDetailsRes {

    public String msg;
    public boolean succ;
    public VaccineOrderDetailsObj obj;

    public static class VaccineOrderDetailsObj {
        public VaccineOrdersRes.VaccineOrdersObj vaccineOrderVo;
        public ArrayList<VaccineOrderDetailsObj2> vaccineOrderDetailList;// 各针次
        public ArrayList<RefundEntity> refundOrderList;
        public ArrayList<VaEvaluateEntity> carerOrderEvaluateVoList;
    }

    public static class VaccineOrderDetailsObj2 {
        public String inoculateTip;// 第1针
        public String inoculateDate;
        public String inoculateTime;
        public String isComplete;// 1 已接种
        public String completeTime;
    }

    public static class RefundEntity {
        public String createTime;
        public String reason;
        public String payChannel;// WECHAT / ALIPAY
        /**
         * Divide by 100 for yuan: 1250 is 12.50.
         */
        public int refundAmount;// 分
    }

    public static class VaEvaluateEntity {
        public String evaluateTime;
        public String content;
        public int star;
    }
}
