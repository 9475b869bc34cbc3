/*
 * Describes a paged nurse order list response as plain public fields with no behavior. The top
 * level carries code, msg and succ, and obj holds the page state and the orders grouped under a
 * time string. Each order can point at person, organization or demand details. The organization
 * shape nests downward from main order to service to per-person sub-item, with fee totals in
 * MainOrderSummary and status history in OrderNurseInfos.
 */
package dranodor.net.res.nurse2;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.net.res.LoginUserInfo;

import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.GetOrderDetailsRes;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.PersonRes;

public class GetNurseOrderListRes {


    public int code;
    public String msg;
    public boolean succ;
    public GetNurseOrderListObj obj;

    public static class GetNurseOrderListObj {
        /**
         * pageNum, amount and lastPage carry the paging state for this batch of orders.
         */
        public int pageNum;
        public int amount;
        public boolean lastPage;
        public ArrayList<OrderTimeListObj> orderList;
    }

    /**
     * Groups the orders that share one sTime string; the ArrayList keeps them in the order they
     * were added.
     */
    public static class OrderTimeListObj {
        public String sTime;
        public ArrayList<OrderListObj> list;
    }

    public static class OrderListObj {
        /**
         * Kept as a String here, while OrganizationServiceObj and MainOrderInfo hold
         * invalidSeconds as an int, so code reading it at this level has to parse it before
         * counting down.
         */
        public String invalidSeconds;
        public String invalidTime;
        public String payProvider;//支付类型：ALIPAY 支付宝, WXPAY 微信
        public String orderId;
        public String orderNumber;
        public String orderType;//订单类型 PERSON：个人订单  ORGANIZATION:企业订单 TODO
        public String orderTypeLogoUrl;//订单标识：角标
        public String status;//订单状态 unapproved:未同意 uncreate：未创建 unassigned:未分配 assigned:已分配 completed:已完成messages:起单消息 cancel:已取消
        public String statusDesc;//订单状态描述
        public String createDateDesc;//订单生成时间描述
        public String createTime;//订单生成时间
        /**
         * Three detail slots: organizationOrderDetail and demandOrderDetail share the
         * OrganizationObj shape, and personOrderDetail uses PersonObj. Nothing here forces any of
         * them to be set, so a reader should null-check each one before use.
         */
        public OrganizationObj organizationOrderDetail;
        public PersonObj personOrderDetail;
        public OrganizationObj demandOrderDetail;
    }

    public static class PersonObj {
        public String icon;
        public String logoIcon;
        public String name;
        public String id;
        public String isOrderCatchShow;
        public String status;//订单状态 unapproved:未同意 uncreate：未创建 unassigned:未分配 assigned:已分配 completed:已完成messages:起单消息 cancel:已取消
        public String orderNumber;
        public String createTime;
        public String amountPayableChange;//改价后 应付金额。 如果没有改价为原应付金额【amountPayable + orderItemList=CANCEL_PROTECT的价格】
        public String actualPayableChange;//改价后 实付金额。 如果没有改价为原实付金额【actualPayable + orderItemList=CANCEL_PROTECT的价格】
        /**
         * amount is an int, the payable change amounts are Strings and actualPayable is a double,
         * so any arithmetic across them needs conversion first.
         */
        public int amount;
        public String loginUserId;
        public String patientName;
        public String doorDate;
        public String serviceAddress;//地址
        public String serviceName;
        /**
         * Full order details reuse GetOrderDetailsRes.GetOrderDetails, so changing that class
         * changes what this list carries.
         */
        public GetOrderDetailsRes.GetOrderDetails homeOrderVo;
        public String addressId;
        public String isAppointmentService;//appointment
        public String isMedicalTool;
        public String isParentOrder;
        public String isWelfareUser;
        public String appointmentServiceShow;//是否显示标签
        public String freeFlag;//N:收费，FREE:免费，DISCOUNT：特惠
        public String freeMsg;//免费说明
        public String freePrice;//特惠价格
        public double actualPayable;//实付金额
    }

    /**
     * Shared by the organization and demand slots; mainOrderInfo describes the parent order, and
     * orderDetailList holds its services.
     */
    public static class OrganizationObj {
        public ArrayList<OrganizationServiceObj> orderDetailList;
        public MainOrderInfo mainOrderInfo;
    }

    public static class OrganizationServiceObj {
        public String businessType;//one:普通服务，updoor:保姆服务，doctor：护士陪诊，orginazationMedicalType：机构医美，non_target_non_lead_non_contract_servicePackage：体检套餐，non_target_non_contract_serviceItem：检验项单选, targetorder：一键约检
        public String icon;
        public String logoIcon;
        public String classificationId;//大类id
        public String classificationName;//大类名称
        public String mainOrderId;
        public String mainOrderNumber;
        public LoginUserInfo nurseInfo;//护士信息
        public String nurseId;
        public ArrayList<OrganizationServiceObj2> detailList;
        /**
         * mainOrderInfo and summaryEntity repeat at this per-service level, alongside the same
         * fields on OrganizationObj and MainOrderInfo.
         */
        public MainOrderInfo mainOrderInfo;
        public MainOrderSummary summaryEntity;//费用汇总
        /**
         * Status history of this service, with one OrderNurseInfos per entry.
         */
        public ArrayList<OrderNurseInfos> homeOrderDetailStatusLogList;
        public String orderId;//明细订单编号
        public String orderNumber;//订单编号
        public String status;
        public String statusDesc;
        public boolean canRefundFlag;//当前服务是否能申请退款 true是  false否
        public int invalidSeconds;//倒计时时长秒
    }

    /**
     * Serializable, but Java serialization also needs the PersonRes and GetToolsRes types held in
     * its fields to be serializable, or writing a populated instance throws.
     */
    public static class OrganizationServiceObj2 implements Serializable{
        public ArrayList<OrganizationServiceObj3> detailServiceList;//子明细 如:多个体检人的单个查询项目，多个检验人 的单个检验项目
        public PersonRes.PersonDetails userInfo;//个人信息  ORDER_PERSON
        public ArrayList<PersonRes.PersonDetails> userInfoList;//个人信息 INSPECTION_PERSON_PROJECT
        public String icon;
        public String logoIcon;
        public String serviceId;//服务id
        public String serviceName;//服务名称
        public double consumeFee;//耗材费
        public double sampleDeliveryFee;//送样费
        public double actuallyFee;//实付金额
        public double payableFee;//应付金额
        public double deductionFee;//抵扣金额
        public boolean canRefundFlag;//当前服务是否能申请退款 true是  false否
        /**
         * refundFlag is a String rather than a boolean because it carries the refund states as
         * well as true and false, so compare it as text.
         */
        public String refundFlag;//是否申请退款 false 否  true是  REFUNDING 退款申请中  REFUND_SUCCESS 退款成功 REFUND_FAILED 取消申请
        public String description;
        public String evaluatonFlag;//若返回true，则已评价，若返回false，则未评价。TODO
        public ArrayList<String> imageUrls;//服务图片
        public ArrayList<GetToolsRes.ToolsDetails> selectedConsumeList;//已选耗材
        public ArrayList<GetToolsRes.ToolsDetails> optionConsumeList;//非选耗材
        public String isTransportService;//是否转院服务，有值则是，没值则否
    }
    /**
     * Lowest level: one person's share of a service, with the same fee fields as
     * OrganizationServiceObj2 plus mainOrderFlag.
     */
    public static class OrganizationServiceObj3 implements Serializable{
        public PersonRes.PersonDetails userInfo;//个人信息
        public double consumeFee;//耗材费
        public double sampleDeliveryFee;//送样费
        public double actuallyFee;//实付金额
        public double payableFee;//应付金额
        public double deductionFee;//抵扣金额
        public boolean canRefundFlag;//当前服务是否能申请退款 true是  false否
        public String refundFlag;//是否申请退款 false 否  true是  REFUNDING 退款申请中  REFUND_SUCCESS 退款成功 REFUND_FAILED 取消申请
        public String description;
        public String mainOrderFlag;//若返回true，则是主要项目。若返回false，则不是主要项目
        public ArrayList<String> imageUrls;//服务图片
        public ArrayList<GetToolsRes.ToolsDetails> selectedConsumeList;//已选耗材
        public ArrayList<GetToolsRes.ToolsDetails> optionConsumeList;//非选耗材
        public String isTransportService;//是否转院服务，有值则是，没值则否
    }

    public static class MainOrderInfo {
        public String businessType;//(one:普通服务，updoor:保姆服务，doctor：医生，orginazationMedicalType：机构医美，non_target_non_lead_non_contract_servicePackage：体检套餐，non_target_non_contract_serviceItem：检验项单选)
        public String businessTypeLogoUrl;
        public String orderId;//主订单ID
        public String orderNumber;//主订单编号
        public String orderType;//PACKAGE:套餐 OPTIONAL：可选项目
        public String status;//状态  unapproved:未同意 uncreate：未创建 unassigned:未分配 assigned:已分配 completed:已完成messages:起单消息 cancel:已取消  all 查询所有 TODO
        public String statusDesc;
        public String createTime;//订单生成时间
        public int invalidSeconds;//倒计时时长秒
        public String invalidTime;//过期时间
        public boolean canRefundFlag;//当前服务是否能申请退款 true是  false否
        public String doorDateDesc;//上门时间
        public String shareDoorDateDesc;//拼团上门时间
        public AddressListRes.AddressDetails addressInfo;//地址信息
        public GetInstitutionRes.GetInstitutionObj postStationVo;//机构信息
        public MainOrderSummary summaryEntity;//费用汇总
    }

    /**
     * Totals for a main order or a service: amounts as doubles, five FeeEntity parts from
     * GetRequirementListRes, and int counts of users, orders and services.
     */
    public static class MainOrderSummary {
        public double payableAmount;//应付金额
        public double actuallyAmount;//实付金额
        public double deductionAmount;//抵扣总金额
        public String refundFlag;
        public GetRequirementListRes.FeeEntity couponFeeInfo;
        public GetRequirementListRes.FeeEntity integralFeeInfo;
        public GetRequirementListRes.FeeEntity sampleDeliveryFeeInfo;
        public GetRequirementListRes.FeeEntity distanceFeeInfo;
        public GetRequirementListRes.FeeEntity urgentFeeInfo;
        public int totalUser;
        public int totalOrder;
        public int totalService;
        public double totalConsumeFee;
        public double totalServiceFee;
    }

}
