/*
 * Request body for saving a service order. It gathers the visit address and date, the amount,
 * patient, disease and service detail ids, image URLs, consumable ids, pneumonia questionnaire
 * answers and a list of consent signatures. Private fields are reached through getters and
 * setters, while the later public fields are set directly and have no accessors. Lists are stored
 * by reference, so changes the caller makes after setting them show up in the request. GroupSign
 * carries one signature entry with its service id inside informConsentList.
 */
package dranodor.net.req.nurse;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.PneumoniaRes;

public class SaveOrderListReq extends MBaseReq {
    private String serviceAddress;
    /**
     * doorDate is public yet also has a getter and setter, unlike its private neighbours; both
     * routes reach the same field.
     */
    public String doorDate;
    private String amount;

    private String detailId;
    private String patientId;
    private String diseaseId;
    private String description;
    private String addressLongitude;
    private String addressId;

    private String isMedicalTool;
    private String prescriptionImageUrl;
    private String medicinalImageUrl;

    private String imageUrl;
    private String isTransportService;
    private ArrayList<String> canChooseConsumablesIdList;
    private String loginUserId;
    /**
     * Answers are held as PneumoniaRes.PneumoniaQuestion objects, the type defined on the response
     * side.
     */
    private ArrayList<PneumoniaRes.PneumoniaQuestion> pneumoniaAnswers;
    /**
     * From here down the fields are public and have no accessors, and toString prints none of
     * them.
     */
    public String serviceDetailId;
    public String doorTimeQuantum;
    public String shareBillOrderId;
    public String homePatientId;
    public String diseaseDesc;
    public String imageUrls;
    /**
     * Same names as two GroupSign fields: these hold a single value on the request, while each
     * GroupSign in informConsentList holds its own pair.
     */
    public String otherSignatureFlag;
    public String userOrFamilyOpinions;
    /**
     * Null until assigned; each entry pairs a serviceId with its signer flag and opinion.
     */
    public ArrayList<GroupSign> informConsentList;


    @Override
    public String toString() {
        // Covers the private fields and doorDate, and leaves out the public fields from
        // serviceDetailId onward. Lists print through ArrayList.toString, so each element's own
        // toString decides its text.
        return "SaveOrderListReq{" +
                "serviceAddress='" + serviceAddress + '\'' +
                ", doorDate='" + doorDate + '\'' +
                ", amount='" + amount + '\'' +
                ", detailId='" + detailId + '\'' +
                ", patientId='" + patientId + '\'' +
                ", diseaseId='" + diseaseId + '\'' +
                ", description='" + description + '\'' +
                ", addressLongitude='" + addressLongitude + '\'' +
                ", addressId='" + addressId + '\'' +
                ", isMedicalTool='" + isMedicalTool + '\'' +
                ", prescriptionImageUrl='" + prescriptionImageUrl + '\'' +
                ", medicinalImageUrl='" + medicinalImageUrl + '\'' +
                ", loginUserId='" + loginUserId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", isTransportService='" + isTransportService + '\'' +
                ", canChooseConsumablesIdList=" + canChooseConsumablesIdList +
                ", pneumoniaAnswers=" + pneumoniaAnswers +
                '}';
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public String getDoorDate() {
        return doorDate;
    }

    public void setDoorDate(String doorDate) {
        this.doorDate = doorDate;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Returns the same list that was set, or null if setPneumoniaAnswers was never called.
     */
    public ArrayList<PneumoniaRes.PneumoniaQuestion> getPneumoniaAnswers() {
        return pneumoniaAnswers;
    }

    public void setPneumoniaAnswers(ArrayList<PneumoniaRes.PneumoniaQuestion> pneumoniaAnswers) {
        this.pneumoniaAnswers = pneumoniaAnswers;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this request.
     */
    public ArrayList<String> getCanChooseConsumablesIdList() {
        return canChooseConsumablesIdList;
    }

    public String getIsTransportService() {
        return isTransportService;
    }

    public void setIsTransportService(String isTransportService) {
        this.isTransportService = isTransportService;
    }

    public void setCanChooseConsumablesIdList(ArrayList<String> canChooseConsumablesIdList) {
        this.canChooseConsumablesIdList = canChooseConsumablesIdList;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddressLongitude() {
        return addressLongitude;
    }

    public void setAddressLongitude(String addressLongitude) {
        this.addressLongitude = addressLongitude;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getIsMedicalTool() {
        return isMedicalTool;
    }

    public void setIsMedicalTool(String isMedicalTool) {
        this.isMedicalTool = isMedicalTool;
    }

    public String getPrescriptionImageUrl() {
        return prescriptionImageUrl;
    }

    public void setPrescriptionImageUrl(String prescriptionImageUrl) {
        this.prescriptionImageUrl = prescriptionImageUrl;
    }

    public String getMedicinalImageUrl() {
        return medicinalImageUrl;
    }

    public void setMedicinalImageUrl(String medicinalImageUrl) {
        this.medicinalImageUrl = medicinalImageUrl;
    }

    /**
     * Static nested type, so entries can be created without an outer request; it implements
     * Serializable so they can pass through Java serialization.
     */
    public static class GroupSign implements Serializable{
        public String serviceId;// 服务id
        public String otherSignatureFlag;// 签字人标识（1本人签字，2:代签字）
        public String userOrFamilyOpinions;// 签字意见（当用户类型是2）
    }
}
