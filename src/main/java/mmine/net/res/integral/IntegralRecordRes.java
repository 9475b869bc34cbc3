/*
 * Holds one points-record entry read from JSON by Jackson, which skips unknown properties.
 * IntegralRecordAdapter reads its public fields directly to build a row from createTime,
 * integralType, changeScore and integralTypeDesc.
 */
package mmine.net.res.integral;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IntegralRecordRes implements Serializable {

    public String id;

    public String patId;
    public String modifierId;
    public String modifierType;

    public long   modifyTime;

    public String  creatorId;
    public String  creatorString;
    public String  creatorType;
    public String  integralType;
    public String integralTypeDesc;
    public Date    createTime;
    public int     changeScore;

    // 按 creatorType 设置 creatorString，返回值为 integralTypeDesc
    public String getCreatorString() {
        if (creatorType == null) {
            return integralTypeDesc;
        }
        if (creatorType.equals("SHARE_ARTICLE")) {
            creatorString = "分享文章";
        } else if (creatorType.equals("WALK")) {
            creatorString = "健步走";
        } else if (creatorType.equals("PAY")) {
            creatorString = "积分消费";
        } else if (creatorType.equals("REFUND")) {
            creatorString = "积分退还";
        } else if (creatorType.equals("SYSTEM_PRESENTATION")) {
            creatorString = "系统赠送";
        }
        return integralTypeDesc;
    }
}
