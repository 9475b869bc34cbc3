package modulebase.net.res.pat;

import java.io.Serializable;

/**
 * A card (medical record number) of a patient at one hospital.
 */
public class UserCommonPatRecord implements Serializable {
    public String compatRecord;//卡号
    public String bookHosId;
    public String bookHosName;
}
