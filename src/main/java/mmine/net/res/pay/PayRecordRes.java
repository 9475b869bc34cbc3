/*
 * Carries one payment or refund record read by Jackson, which ignores unknown JSON fields, and
 * maps its tradeType and bizType codes to Chinese labels for PayRecordAdapter. Both label methods
 * only read fields. @JsonIgnore keeps Jackson from treating them as extra properties.
 */
package mmine.net.res.pay;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayRecordRes implements Serializable {
    public String docAvatar;
    public String docName;
    public Date tradeTime;
    //支付还是退款
    public String tradeType;
    //支付项目
    public String bizType;
    //订单金额
    public String tradeAmount;
    public String patName;
    public String patAvatar;

    public String paySubject;
    public String platNo;//平台交易号
    public String payChannel;//支付渠道
    public String thirdTradeNo;//第三方交易号
    public String tradeStatus;
    public String tradeStatusName;


    public String docId;//医生Id
    public String patId;//患者Id

    @JsonIgnore
    public String getPayType() {
        // equals is called on the constant, so a null tradeType returns "" instead of throwing.
        // Any code other than PAY or REFUND also gives "".
        String typeName = "";
        if ("PAY".equals(tradeType)) {
            typeName = "支付";
        }
        if ("REFUND".equals(tradeType)) {
            typeName = "退款";
        }
        return typeName;
    }

    @JsonIgnore
    public String getIncomeProject() {
        // These are separate ifs rather than else-ifs. Because every constant is distinct, at most
        // one can match. A null or unlisted bizType yields the empty string.
        String name = "";
        if ("RECIPE".equals(bizType)) {
            name = "处方";
        }
        if ("PLATFORMPIC".equals(bizType)) {
            name = "科室咨询";
        }
        if ("ONE2ONEPIC".equals(bizType)) {
            name = "图文咨询";
        }
        if ("VIDEO".equals(bizType)) {
            name = "视频咨询";
        }
        if ("BOOK".equals(bizType)) {
            name = "挂号";
        }
        if ("PHYSICAL_EXAMINATION".equals(bizType)) {
            name = "体检预约";
        }
        if ("INPATIENTPAY".equals(bizType)) {
            name = "住院预缴金";
        }
        if ("INTERDIAGNOSISPAY".equals(bizType)) {
            name = "诊间支付";
        }
        if ("MEDICAL_RECORD_SEND".equals(bizType)) {
            name = "病历邮寄";
        }
        if ("SHIPPING_LOGISTICS".equals(bizType)) {
            name = "药品配送物流费用支付";
        }
        if ("PRIVATE_DOC_CONTRACT".equals(bizType)) {
            name = "医生签约";
        }
        if ("HOME_NURSE_ORDER".equals(bizType)) {
            name = "上门护理订单支付";
        }
        if ("HOME_NURSE_PAYBACK".equals(bizType)) {
            name = "上门护理订单补缴支付";
        }
        if ("WINDOW_PAY".equals(bizType)) {
            name = "窗口缴费支付";
        }
        if ("HUIMEI_CONSULT".equals(bizType)) {
            name = "智能问诊支付";
        }

        if ("ONLINE_DRUG".equals(bizType)) {
            name = "商城订单支付";
        }
        return name;
    }
}
