/*
 * Holds the parsed list of drug orders. Each DrugSubmitOrderDetails carries the order number,
 * status code and timing. It also carries the order's groups and totals, in types reused from
 * DrugAddToCenterRes, and its delivery, invoice, express and payment data.
 */
package com.example.mdrugs.net.res;

import java.io.Serializable;
import java.util.ArrayList;

import dranodor.net.res.nurse2.GetInstitutionRes;

/**
 * Drug orders of the login user. status: 0 awaiting payment, 1 awaiting shipment, 2 awaiting
 * receipt, 3 to review, 6 expired, 7 refunding, 8 refunded.
 */
public class DrugSubmitOrderRes {

    private int code;
    private String msg;
    /**
     * One page of orders, as asked for by DrugOrderListManager's pageNo and pageSize.
     */
    private ArrayList<DrugSubmitOrderDetails> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<DrugSubmitOrderDetails> getList() {
        return list;
    }

    public static class DrugSubmitOrderDetails implements Serializable {
        private String orderNumber;
        private String title;
        /**
         * Kept as a string, so it must be compared with string codes such as "0", not with ints.
         */
        private String status;
        private String createTime;
        private String freightCollectFlag;
        /**
         * A count of seconds held as a long.
         */
        private long invalidSeconds;
        private boolean refund;
        public String payProvider;
        public String expressCompany;
        public String expressNumber;
        /**
         * Hospital stay details of the patient, in the HosInfo type below.
         */
        public HosInfo specialRemarkDetailInfo;
        /**
         * Pick-up station data, in the institution type of another package.
         */
        public GetInstitutionRes.GetInstitutionObj postStationInfo;
        /**
         * Order totals in the same Summary type as the cart's.
         */
        private DrugAddToCenterRes.AddToCenter.Summary orderSummary;
        /**
         * The order's pharmacy groups, in the same ShoppingCartInfos type as the cart's, so code
         * that reads cart groups reads these as well.
         */
        private ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> orderGroup;
        private DrugsInvoice drugsInvoice;
        private UserPatAddress userPatAddress;

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFreightCollectFlag() {
            return freightCollectFlag;
        }

        public long getInvalidSeconds() {
            return invalidSeconds;
        }

        public boolean isRefund() {
            return refund;
        }

        public DrugAddToCenterRes.AddToCenter.Summary getOrderSummary() {
            return orderSummary;
        }

        public ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> getOrderGroup() {
            return orderGroup;
        }

        public DrugsInvoice getDrugsInvoice() {
            return drugsInvoice;
        }

        public UserPatAddress getUserPatAddress() {
            return userPatAddress;
        }
    }

    /** Where the patient lies when in hospital. */
    public static class HosInfo implements Serializable {
        /**
         * A flag kept as text; the other three fields locate the patient's bed.
         */
        public String inHospitalFlag;
        public String hosName;
        public String hosDeptName;
        public String bedNumber;
    }

    /**
     * Invoice of the order. Every field is text, including the type and the status.
     */
    public static class DrugsInvoice implements Serializable {
        private String invoiceRise;
        private String invoiceType;
        private String invoiceStatus;
        private String email;
        private String companyName;
        private String identificationNumber;

        public String getInvoiceRise() {
            return invoiceRise;
        }

        public String getInvoiceType() {
            return invoiceType;
        }

        public String getInvoiceStatus() {
            return invoiceStatus;
        }

        public String getEmail() {
            return email;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getIdentificationNumber() {
            return identificationNumber;
        }
    }

    /**
     * Recipient of the delivery: name, mobile and address, all as text.
     */
    public static class UserPatAddress implements Serializable {
        private String name;
        private String mobile;
        private String address;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }
    }
}
