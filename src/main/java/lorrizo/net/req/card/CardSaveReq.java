package lorrizo.net.req.card;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * A patient of the user: a new one, or the fields to change of the one of id; for a real-name
 * verification also its certificate (type, sex, the pictures' ids).
 */
public class CardSaveReq extends MBaseReq {

    public String id;
    public String commpatName;
    public String commpatIdcard;
    public String commpatMobile;
    public String relationship;
    public String areaCode;
    public String areaName;
    public String certificateType;
    public String sex;
    public List<String> imageIds;
}
