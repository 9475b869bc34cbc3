/*
 * Bundles the values for a service order, such as address, visit date, amounts, patient, tools and
 * group order data, into one serializable event. Most fields are public. Getter and setter pairs
 * exist for only some of them, and those accessors touch the same fields, so callers may use
 * either form. toString prints only the first part of the fields, for logging.
 */
package dranodor.ui.event;

import java.io.Serializable;
import java.util.ArrayList;

import dranodor.net.res.nurse.PersonRes;

public class OrderListEvent implements Serializable {
    /**
     * Every field starts as null, 0 or false. No field is checked or converted when it is set,
     * either directly or through an accessor.
     */
    public String serviceAddress;

    public String doorDate;

    public String amount;

    public String detailId;

    public String patientId;

    public String diseaseId;

    public String description;

    public String addressLongitude;

    public String imageUrl;

    public String isMedicalTool;

    public String addressId;

    public String consumablesId;

    public String showTime;

    public String showAddress;

    public String showAddressMsg;

    /**
     * addressMoney and the other double amounts below are held as binary floating point, while
     * amount is kept as text. Sums of these doubles can carry rounding error; for example, 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    public double addressMoney;

    public String showPatient;

    /**
     * isTransportService is an int, while isMedicalTool and isWelfareUser are strings. A check
     * written for one cannot be reused on the others unchanged.
     */
    public int isTransportService;

    public double additionalFee;

    public String insName;

    public String insId;

    public String userServiceId;

    /**
     * Java serialization of this event also writes the list's elements. A non-empty list therefore
     * serializes only if PersonRes.PersonDetails is serializable, while a null or empty list
     * always serializes.
     */
    public ArrayList<PersonRes.PersonDetails> patientIds;

    public int surplusNumber;

    public String groupDate;

    public String organizationId;

    public String organizationServiceId;

    public String classificationDetailId;

    public String isWelfareUser;

    public String groupOrderId;

    public String groupTime;

    public String oneCountId;

    public String toolsId;

    public String patientSex;

    public String patientAge;

    public String patientPhone;

    public String patientName;

    public String patientRelation;

    public String imageUrls;

    public String demandId;

    public String uploadFileDesc;

    public String serviceName;

    public double sampleDeliveryFee;

    public double deductionAmount;

    /**
     * needEdit, fileFlag and distanceFlag default to false until a caller sets them.
     */
    public boolean needEdit;

    public boolean fileFlag;

    public double optionalToolsMoney;

    public double basicToolsMoney;

    public double serviceMoney;

    public double actualFee;

    public boolean distanceFlag;


    /**
     * Accessors cover only serviceAddress through additionalFee. Every field declared from insName
     * onward is reached only directly.
     */
    public String getShowAddressMsg() {
        return showAddressMsg;
    }

    @Override
    public String toString() {
        // Prints the first nineteen fields in declaration order, ending with additionalFee. Values
        // from insName onward never appear in this text, so a log line alone can't show them.
        return "OrderListEvent{" +
                "serviceAddress='" + serviceAddress + '\'' +
                ", doorDate='" + doorDate + '\'' +
                ", amount='" + amount + '\'' +
                ", detailId='" + detailId + '\'' +
                ", patientId='" + patientId + '\'' +
                ", diseaseId='" + diseaseId + '\'' +
                ", description='" + description + '\'' +
                ", addressLongitude='" + addressLongitude + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", isMedicalTool='" + isMedicalTool + '\'' +
                ", addressId='" + addressId + '\'' +
                ", consumablesId='" + consumablesId + '\'' +
                ", showTime='" + showTime + '\'' +
                ", showAddress='" + showAddress + '\'' +
                ", showAddressMsg='" + showAddressMsg + '\'' +
                ", addressMoney=" + addressMoney +
                ", showPatient='" + showPatient + '\'' +
                ", isTransportService=" + isTransportService +
                ", additionalFee=" + additionalFee +
                '}';
    }

    public void setShowAddressMsg(String showAddressMsg) {
        this.showAddressMsg = showAddressMsg;
    }

    public double getAddressMoney() {
        return addressMoney;
    }

    public void setAddressMoney(double addressMoney) {
        this.addressMoney = addressMoney;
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

    public String getShowTime() {
        return showTime;
    }

    public int getIsTransportService() {
        return isTransportService;
    }

    public void setIsTransportService(int isTransportService) {
        this.isTransportService = isTransportService;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getShowAddress() {
        return showAddress;
    }

    public void setShowAddress(String showAddress) {
        this.showAddress = showAddress;
    }

    public void setDoorDate(String doorDate) {
        this.doorDate = doorDate;
    }

    public String getAmount() {
        return amount;
    }

    public double getAdditionalFee() {
        return additionalFee;
    }

    public void setAdditionalFee(double additionalFee) {
        this.additionalFee = additionalFee;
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

    public String getShowPatient() {
        return showPatient;
    }

    public void setShowPatient(String showPatient) {
        this.showPatient = showPatient;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIsMedicalTool() {
        return isMedicalTool;
    }

    public void setIsMedicalTool(String isMedicalTool) {
        this.isMedicalTool = isMedicalTool;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getConsumablesId() {
        return consumablesId;
    }

    public void setConsumablesId(String consumablesId) {
        this.consumablesId = consumablesId;
    }
}
