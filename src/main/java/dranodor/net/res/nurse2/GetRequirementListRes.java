/*
 * Describes a demand cart as a tree. obj says whether a cart exists and holds its id, door date
 * with its description, address, fee summary and services. Each ServiceObj holds one service and
 * the patients booked for it. Each PatientInfos holds that patient's welfare info, disease text,
 * images, chosen consumables, sample delivery choice and own pay summary. The nested types come
 * from other response classes, so a change there changes this shape too.
 */
package dranodor.net.res.nurse2;

import java.io.Serializable;
import java.util.ArrayList;

import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse.PersonRes;

/**
 * 需求单: the demand cart with its services, each with the patients it is booked for. Amounts are
 * in cents.
 */
public class GetRequirementListRes {

    public int code;
    public String msg;
    public boolean succ;
    public GetRequirementListObj obj;

    public static class GetRequirementListObj {
        /**
         * When exist is false, the other fields of obj can be null; check this flag first.
         */
        public boolean exist;//需求单是否存在
        public String demandId;
        public String doorDate;
        public String doorDateDesc;
        public AddressListRes.AddressDetails addressInfo;
        public RequirementSummaryEntity summaryEntity;//费用汇总
        public ArrayList<ServiceObj> serviceList;
    }

    public static class ServiceObj {
        public NurseServiceTypeRes.AllService.ServiceDetails classificationDetailVo;
        public ArrayList<PatientInfos> patientList;
    }

    public static class PatientInfos {
        public String userServiceId;
        public PersonRes.PersonDetails homePatient;
        public EnjoyOldHealthInfo welfareInfo;
        public String diseaseDesc;
        public ArrayList<String> imageUrls;
        public ArrayList<GetToolsRes.ToolsDetails> optionConsumablesList;
        public DeliveryEntity sampleDeliveryInfo;//同体采血
        /**
         * RequirementSummaryEntity serves both as the cart total in summaryEntity and as each
         * patient's payInfo.
         */
        public RequirementSummaryEntity payInfo;
    }

    public static class RequirementSummaryEntity {
        /**
         * Example: actuallyAmount 2599 is 25.99 yuan, since amounts are in cents.
         */
        public int actuallyAmount;//实付金额
        public int deductionAmount;//抵扣金额
        public int sampleDeliveryFee;//送检费
        public int consumeFee;//耗材费
        public FeeEntity totalDistanceFee;//距离费
        public FeeEntity totalUrgentFee;//加急费
    }

    public static class FeeEntity implements Serializable {
        public boolean show;
        /**
         * fee and totalFee are both in cents, for example totalFee 1500 shows as 15.00 yuan.
         */
        public int fee;
        public int totalFee;
    }

    public static class DeliveryEntity {
        public boolean show;
        public boolean selected;
    }

    public static class EnjoyOldHealthInfo {
        public boolean flag;//是否享受欢老特权
        public int surplusNumber;//剩余次数
    }
}
