package modulebase.ui.event;

/**
 * A signed informed consent, posted when the signing screen finishes: the service it is for and
 * the signature.
 */
public class SignValuationEvent {

    public String serviceId;
    public String str;//签名图片地址
    public String otherSignatureFlag;// 签字人标识（1本人签字，2:代签字）
    public String userOrFamilyOpinions;// 签字意见（当用户类型是2）
}
