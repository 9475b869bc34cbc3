package dranodor.net.res.hos;

import java.io.Serializable;

/**
 * A hospital: id, name, address, picture and level.
 */
public class YyghYyxx implements Serializable {
    public String yyid;
    public String yymc;
    public String yydz;
    public String yytp;
    public String yydj;

    public String getHosLevel() {
        return yydj;
    }
}
