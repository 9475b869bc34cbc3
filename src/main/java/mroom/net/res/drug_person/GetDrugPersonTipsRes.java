package mroom.net.res.drug_person;

/**
 * The note shown above the prescription choices.
 */
public class GetDrugPersonTipsRes {
    public int code;
    public String msg;
    public String obj;
}
