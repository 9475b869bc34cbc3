package lorrizo.net.req.card;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * Asks for the cards at hosId (all hospitals when empty) of the patients patIds (IllPatRes.patId).
 */
public class CardRecordReq extends MBaseReq {
    public List<String> patIds = new ArrayList<>();
}
