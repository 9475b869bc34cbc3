package mroom.net.res.order;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An online clinic booking: ddid the order, ddzt its state, yyid/yymc the hospital, ksmc the
 * department, ysxm the doctor, jzkh the card, qhmm the pick-up code, hyrq the visit date
 * (yyyy-MM-dd), brxm the patient.
 */
public class GhBespeakList implements Serializable {

    public String ddid;
    public String ddzt;
    public String yyid;
    public String yymc;
    public String ksmc;
    public String ysxm;
    public String jzkh;
    public String qhmm;
    public String hyrq;
    public String brxm;

    /** The state as a number (ddzt); 0 when unknown. */
    public int getOrderSateType() {
        try {
            return Integer.parseInt(ddzt);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isTodayRegistration() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()).equals(hyrq);
    }
}
