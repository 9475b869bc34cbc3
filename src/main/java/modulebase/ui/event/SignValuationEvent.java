package modulebase.ui.event;

import java.io.Serializable;

/**
 * An informed-consent form was signed: for which service, who signed (1 the patient, 2 someone
 * for them), the signature (str) and the signer's remark.
 */
public class SignValuationEvent implements Serializable {

    public String serviceId;
    public String otherSignatureFlag;
    public String str;
    public String userOrFamilyOpinions;
}
