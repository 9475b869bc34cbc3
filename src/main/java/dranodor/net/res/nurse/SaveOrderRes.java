/*
 * Response from saving an order: a code, succ and msg envelope wraps a ResDetaisl that holds the
 * order's payment and expiry details. Amounts come in two forms: the actualPayable,
 * actualPayableChange and freePrice strings, which sit behind accessors, and the payableAmount,
 * deductionAmount and actuallyAmount integers, which are public fields. Nothing in this code
 * converts between the two forms or checks that they agree. Expiry is likewise given twice, as
 * invalidSeconds and as the invalidTime string. Both toString overrides print only some of the
 * fields.
 */
package dranodor.net.res.nurse;

public class SaveOrderRes {

    private int code;
    private boolean succ;
    /**
     * msg is public and has no accessor, unlike code, succ and obj, which are private.
     */
    public String msg;
    /**
     * The nested order details; toString prints them through ResDetaisl.toString, or "null" when
     * absent.
     */
    private ResDetaisl obj;

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "SaveOrderRes{" +
                "code=" + code +
                ", succ=" + succ +
                ", msg='" + msg + '\'' +
                ", obj=" + obj +
                '}';
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public ResDetaisl getObj() {
        return obj;
    }

    public void setObj(ResDetaisl obj) {
        this.obj = obj;
    }

    /**
     * Payment details of the saved order: payable amounts, free-order and welfare markers, and
     * expiry, along with the order number and id.
     */
    public static class ResDetaisl {

        private String id;
        private String actualPayable;
        private String actualPayableChange;
        private String isWelfareUser;
        private String freeFlag;
        private String freePrice;
        private String freeMsg;
        public String orderNumber;
        public String orderId;
        /**
         * Raw integers taken as received, with no unit or formatting applied here, and separate
         * from the string amount fields above.
         */
        public int payableAmount, deductionAmount, actuallyAmount;
        /**
         * A public field that also has a getter and setter; both routes read and write the same
         * value.
         */
        public int invalidSeconds;
        public boolean payFlag;
        /**
         * Stored alongside invalidSeconds with nothing here keeping the two in step.
         */
        public String invalidTime;

        /**
         * Prints id, the string amounts, invalidSeconds and the welfare and free-order fields; it
         * leaves out orderNumber, orderId, the integer amounts, payFlag and invalidTime.
         */
        @Override
        public String toString() {
            return "ResDetaisl{" +
                    "id='" + id + '\'' +
                    ", actualPayable='" + actualPayable + '\'' +
                    ", actualPayableChange='" + actualPayableChange + '\'' +
                    ", invalidSeconds=" + invalidSeconds +
                    ", isWelfareUser='" + isWelfareUser + '\'' +
                    ", freeFlag='" + freeFlag + '\'' +
                    ", freePrice='" + freePrice + '\'' +
                    ", freeMsg='" + freeMsg + '\'' +
                    '}';
        }

        /**
         * freeFlag, freePrice and freeMsg are kept as strings; this class neither parses them nor
         * checks them against each other.
         */
        public String getFreeFlag() {
            return freeFlag;
        }

        public void setFreeFlag(String freeFlag) {
            this.freeFlag = freeFlag;
        }

        public String getFreePrice() {
            return freePrice;
        }

        public void setFreePrice(String freePrice) {
            this.freePrice = freePrice;
        }

        public String getFreeMsg() {
            return freeMsg;
        }

        public void setFreeMsg(String freeMsg) {
            this.freeMsg = freeMsg;
        }

        public String getId() {
            return id;
        }

        public String getIsWelfareUser() {
            return isWelfareUser;
        }

        public void setIsWelfareUser(String isWelfareUser) {
            this.isWelfareUser = isWelfareUser;
        }

        public int getInvalidSeconds() {
            return invalidSeconds;
        }

        public void setInvalidSeconds(int invalidSeconds) {
            this.invalidSeconds = invalidSeconds;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getActualPayableChange() {
            return actualPayableChange;
        }

        public void setActualPayableChange(String actualPayableChange) {
            this.actualPayableChange = actualPayableChange;
        }

        public String getActualPayable() {
            return actualPayable;
        }

        public void setActualPayable(String actualPayable) {
            this.actualPayable = actualPayable;
        }
    }
}
