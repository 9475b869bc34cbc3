/*
 * Carries one card's data as plain fields with getters and no logic: identity and display text,
 * four open flags for consult kinds, an image consult count, and four price strings. The class
 * never links a flag to a price, so a closed consult can still carry a price.
 */
package dranodor.net.res.card;

/**
 * A doctor's (or nurse's) card: who, which consult services are open, and their prices.
 */
public class DocCardRes {
    private String docId;
    private String docName;
    /**
     * Unlike docId and docName, these display fields are public and can be written directly by any
     * caller.
     */
    public String docTitle;
    public String deptName;
    public String hosName;
    public String docSkill;
    /** "NURSE" for a nurse's card. */
    public String docType;
    private boolean openConImage;
    private boolean openConVideo;
    private boolean openConPhone;
    private boolean openConPhar;
    /** How many image consults the doctor takes. */
    private int conImgeCount;
    /**
     * Prices stay strings as received, so parse them before doing any sums or comparisons.
     */
    private String conImagePrice;
    private String conVideoPrice;
    private String conPhonePrice;
    private String conParPrice;

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public boolean isOpenConImage() {
        return openConImage;
    }

    public boolean isOpenConVideo() {
        return openConVideo;
    }

    public boolean isOpenConPhone() {
        return openConPhone;
    }

    public boolean isOpenConPhar() {
        return openConPhar;
    }

    public int getConImgeCount() {
        return conImgeCount;
    }

    public String getConImagePrice() {
        return conImagePrice;
    }

    public String getConVideoPrice() {
        return conVideoPrice;
    }

    public String getConPhonePrice() {
        return conPhonePrice;
    }

    public String getConParPrice() {
        return conParPrice;
    }
}
