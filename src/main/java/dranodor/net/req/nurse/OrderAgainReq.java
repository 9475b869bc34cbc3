/*
 * Places an order again for a service item, with an address and a door time.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class OrderAgainReq extends MBaseReq {
    private String serviceAddress;
    private String addressId;
    private String doorDate;
    private String detailId;

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    /**
     * The date is kept as a string exactly as passed in; this class applies no format or check.
     */
    public void setDoorDate(String doorDate) {
        this.doorDate = doorDate;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }
}
