package lorrizo.net.res.express;

/**
 * A delivery address the user picked (carried by ExpressAddrEvent): the receiver, the phone and
 * the address.
 */
public class ExpressAddrRes {

    public String id;
    public String consigneeName;
    public String consigneeMobile;
    public String address;
}
