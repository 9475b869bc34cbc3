package dranodor.net.req.nurse2;

import modulebase.net.req.MBaseReq;

/**
 * 需求单 (demand cart) body: adding, editing, deleting, listing and counting its services, and the
 * same for an organization's (team) cart.
 */
public class AddRequirementReq extends MBaseReq {
    public String loginUserId;
    public String demandId;//需求单id
    public String userServiceId;//需求单中的一项
    public String operType;//删除类型 single: 单个子项 all: 整个需求单
    public String serviceDetailId;//服务项目id
    public String homePatientId;//就诊人id
    public String homePatientIds;//机构下单的就诊人id, 逗号分隔
    public String addressId;
    public String doorDate;//上门时间
    public String diseaseDesc;
    public String imageUrls;//逗号分隔
    public String isTransportService;//同体采血 1/0
    public String optionConsumableIds;//可选耗材id, 逗号分隔
    public String organizationId;//机构需求单id
    public String organizationServiceId;//机构需求单中的一项
    public String poststationId;//驿站id
    public String userType;
    public String keyWord;
    public String status;//订单状态
    public int pageNum;
}
