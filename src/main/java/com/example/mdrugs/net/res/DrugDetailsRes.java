/*
 * Holds the parsed answer for one drug. code and msg carry the outcome, and obj carries a
 * DetailsRes. DetailsRes wraps the DrugDetails record together with the service guarantees and the
 * instructions URL. DrugDetails is also used on its own as a list item and as the drug of a cart
 * line. Its appChannels can be matched against the request's source.
 */
package com.example.mdrugs.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One drug of the shop: the drug, the channels it is sold on, the service guarantees shown with
 * it and the page of its instructions.
 */
public class DrugDetailsRes {

    private int code;
    private String msg;
    private DetailsRes obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DetailsRes getObj() {
        return obj;
    }

    public static class DetailsRes implements Serializable {
        private DrugDetails drug;
        /**
         * The guarantees shown with the drug, each a title with its text.
         */
        private ArrayList<ServiceDes> serviceDes;
        private String instructionsUrl;

        public DrugDetails getDrug() {
            return drug;
        }

        public String getInstructionsUrl() {
            return instructionsUrl;
        }

        public ArrayList<ServiceDes> getServiceDes() {
            return serviceDes;
        }

        public static class DrugDetails implements Serializable {
            private String id;
            private String commonName;
            private String iconUrl;
            /**
             * The price is kept as text, like the cart totals; nothing here parses it.
             */
            private String sellPrice;
            /**
             * Stock is an int, unlike the price, so it can be compared as a number.
             */
            private int stockNumber;
            private ArrayList<ChannelDetails> appChannels;

            public String getId() {
                return id;
            }

            public String getCommonName() {
                return commonName;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getSellPrice() {
                return sellPrice;
            }

            public int getStockNumber() {
                return stockNumber;
            }

            public ArrayList<ChannelDetails> getAppChannels() {
                return appChannels;
            }
        }

        public static class ChannelDetails implements Serializable {
            /**
             * Channel name as text, to be compared with a request's source such as APP.
             */
            public String channel;
        }

        public static class ServiceDes implements Serializable {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
