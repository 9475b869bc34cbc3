package lorrizo.net.req.card;

import modulebase.net.req.MBaseReq;

/**
 * Binds the card compatRecord at the hospital (hosId) to the patient patId.
 */
public class CardBindReq extends MBaseReq {

    public String patId;
    public String compatRecord;
}
