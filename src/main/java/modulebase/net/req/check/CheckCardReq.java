package modulebase.net.req.check;

import modulebase.net.req.MBaseReq;

/**
 * A card check before a prescription (flag, fund type, patient and card) and the visit record
 * check (jzkh: the card, idNumber: the patient's ID number).
 */
public class CheckCardReq extends MBaseReq {
    public String flag;
    public String fundtype;
    public String idcard;
    public String hzid;
    public String patvisitId;
    public String medcardno;
    public String jzkh;
    public String idNumber;
}
