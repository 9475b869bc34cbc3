/*
 * Parsed page of the user's vaccine orders: obj carries the paging state (lastPage, pageNum) and
 * the total count beside one VaccineOrdersObj per order. VaccineOrdersObj is also the order type
 * inside the detail answer.
 */
package com.lorleren.vaccine.net.res;

import java.util.ArrayList;

/**
 * One page of the user's vaccine orders.
 */
public class VaccineOrdersRes {

    public int code;
    public String msg;
    public VaccineOrdersObj2 obj;

    public static class VaccineOrdersObj2 {
        public boolean lastPage;
        public int pageNum;
        public int amout;// 订单总数
        public ArrayList<VaccineOrdersObj> vaccineOrderList;
    }

    public static class VaccineOrdersObj {
        public String id;
        public String orderNumber;
        public String detailId;
        public String serviceName;
        /**
         * Integer rather than int, so a price missing from the answer stays null, and unboxing it
         * into an int would then throw.
         */
        public Integer servicePrice;// 分
        public String patName;
        public String organizationName;
        public String organizationAddress;
        public String organizationLinkPhone;
        public String address;
        public String appointmentDate;
        public String appointmentTime;
        public String createTime;
        public String status;// 0 待支付 1 待接种 3 已完成 5 已取消 7 已退款
        public String changeStatus;
        public Integer invalidSeconds;// 剩余支付秒数
        public String inoculatePinNumberChange;// 待接种的针次
        public String isPartRefund;// 1 部分退款 2 全额退款
    }
}
