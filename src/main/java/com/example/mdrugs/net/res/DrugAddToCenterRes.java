/*
 * Holds the parsed answer of the drug cart and order changes. code and msg carry the outcome. obj
 * carries the cart as a list of ShoppingCartInfos, one per pharmacy, each with its drug lines, a
 * Summary and a FreightDetail. DrugSubmitOrderRes reuses ShoppingCartInfos and Summary for the
 * groups and totals of an order.
 */
package com.example.mdrugs.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer of the cart and order changes, and the cart (obj); its types also describe one group
 * of an order or cart: the drugs of one pharmacy with their total and freight.
 */
public class DrugAddToCenterRes {

    private int code;
    private String msg;
    private AddToCenter obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AddToCenter getObj() {
        return obj;
    }

    public static class AddToCenter implements Serializable {
        private ArrayList<ShoppingCartInfos> shoppingCartInfos;

        public ArrayList<ShoppingCartInfos> getShoppingCartInfos() {
            return shoppingCartInfos;
        }

        public static class ShoppingCartInfos implements Serializable {
            public String hosName;
            /**
             * The drug lines of this pharmacy's group; hosName names the group.
             */
            private ArrayList<DrugsInfo> drugsInfos;
            private Summary hosSummary;
            private FreightDetail freightDetail;

            public ArrayList<DrugsInfo> getDrugsInfos() {
                return drugsInfos;
            }

            public Summary getHosSummary() {
                return hosSummary;
            }

            public FreightDetail getFreightDetail() {
                return freightDetail;
            }

            public static class DrugsInfo implements Serializable {
                private DrugDetailsRes.DetailsRes.DrugDetails drug;
                /**
                 * Number of units of this drug the line holds; the drug itself is the shop's
                 * DrugDetails record.
                 */
                public int quantity;

                public DrugDetailsRes.DetailsRes.DrugDetails getDrug() {
                    return drug;
                }
            }
        }

        public static class Summary implements Serializable {
            /**
             * The total is kept as text and shown as given; nothing here computes it.
             */
            private String strTotalPayable;

            public String getStrTotalPayable() {
                return strTotalPayable;
            }
        }

        public static class FreightDetail implements Serializable {
            /**
             * Freight for the group, as a flag and a fee kept as text; no arithmetic is done here.
             */
            private boolean free;
            private String strFee;

            public boolean isFree() {
                return free;
            }

            public String getStrFee() {
                return strFee;
            }
        }
    }
}
