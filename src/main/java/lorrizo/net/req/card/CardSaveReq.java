package lorrizo.net.req.card;

import modulebase.net.req.MBaseReq;

/**
 * A new patient of the user.
 */
public class CardSaveReq extends MBaseReq {

    public String commpatName;
    public String commpatIdcard;
    public String commpatMobile;
}
