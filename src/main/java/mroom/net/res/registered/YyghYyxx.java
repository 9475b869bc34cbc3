package mroom.net.res.registered;

import java.io.Serializable;

/**
 * A hospital (医院信息): yyid its id, yymc its name.
 */
public class YyghYyxx implements Serializable {

    public String yyid;
    public String yymc;
}
