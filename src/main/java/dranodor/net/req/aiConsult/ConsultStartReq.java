/*
 * Request body that opens a consultation with birth, who, sex and symptom values plus the user id.
 * Each public field and its getter and setter share the same storage.
 */
package dranodor.net.req.aiConsult;

import modulebase.net.req.MBaseReq;

public class ConsultStartReq extends MBaseReq{
    /**
     * Preset to a fixed digit string, and nurse likewise starts at "0", so neither has to be set
     * before sending; nurse has no accessor and is set directly.
     */
    public String orderNumber="123456789987654321";
    public String birth;
    public String who;
    public String sex;
    public String symptomId;
    public String loginUserId;
    public String nurse="0";

    @Override
    public String toString() {
        // Lists six fields; nurse is left out, so it never shows in text built from this method.
        return "ConsultStartReq{" +
                "orderNumber='" + orderNumber + '\'' +
                ", birth='" + birth + '\'' +
                ", who='" + who + '\'' +
                ", sex='" + sex + '\'' +
                ", symptomId='" + symptomId + '\'' +
                ", loginUserId='" + loginUserId + '\'' +
                '}';
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSymptomId() {
        return symptomId;
    }

    public void setSymptomId(String symptomId) {
        this.symptomId = symptomId;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

}
