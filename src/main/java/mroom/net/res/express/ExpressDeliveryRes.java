package mroom.net.res.express;

/**
 * A way of delivery: its name and its fee in cents.
 */
public class ExpressDeliveryRes {

    public String deliveryName;
    public int deliveryFee;
}
