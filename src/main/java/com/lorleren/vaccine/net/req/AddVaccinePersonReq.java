package com.lorleren.vaccine.net.req;

import modulebase.net.req.MBaseReq;

/**
 * Body of the patient requests (add, update, delete, relation list) and of the evaluation tag list.
 */
public class AddVaccinePersonReq extends MBaseReq {
    public String loginUserId;
    public String patientId;
    public String name;
    public String phone;
    public String idNumber;
    public String relationId;// 与本人关系
    public String detailAddress;
    public String isDefault;// 1 默认
    public String detailId;// 疫苗id
}
