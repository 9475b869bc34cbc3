package lorrizo.net.req.card;

import modulebase.net.req.MBaseReq;

/**
 * A patient of the user: a new one, or the fields to change of the one of id.
 */
public class CardSaveReq extends MBaseReq {

    public String id;
    public String commpatName;
    public String commpatIdcard;
    public String commpatMobile;
}
