package lorrizo.net.res.express;

/**
 * A delivery address the user picked (carried by ExpressAddrEvent).
 */
public class ExpressAddrRes {
}
