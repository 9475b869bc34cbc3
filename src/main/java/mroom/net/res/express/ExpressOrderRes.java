package mroom.net.res.express;

/**
 * A delivery order of prescribed drugs: status "0" waits for payment, "1" is on its way, "2" was
 * received; totalFee in cents.
 */
public class ExpressOrderRes {

    public String id;
    public String drugNames;
    public String address;
    public String status;
    public int totalFee;
}
