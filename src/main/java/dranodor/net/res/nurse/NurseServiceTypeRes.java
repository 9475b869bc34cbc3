/*
 * Models a service-catalogue response as a three-level tree: the response holds a code, a message,
 * a list of AllService categories and a ServiceSwitch, and each category holds its own list of
 * ServiceDetails entries. The outer class and both item classes are marked to ignore unknown JSON
 * properties; ServiceSwitch has no such annotation. Most fields are private behind plain getters
 * and setters, while a few ServiceDetails fields are public. Every level overrides toString, and
 * each one embeds the toString of its children, so logging the response prints the whole tree.
 */
package dranodor.net.res.nurse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

import dranodor.ui.event.OrderListEvent;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NurseServiceTypeRes implements Serializable {

    private int code;
    private String msg;
    /**
     * Categories in the order they were received; getList returns this same list reference, so a
     * caller that changes it changes this response.
     */
    private ArrayList<AllService> list;
    /**
     * Catalogue-wide settings kept apart from the category list; this code does not interpret
     * them.
     */
    private ServiceSwitch obj;

    public int getCode() {
        return code;
    }

    public ArrayList<AllService> getList() {
        return list;
    }

    public void setList(ArrayList<AllService> list) {
        this.list = list;
    }

    public ServiceSwitch getObj() {
        return obj;
    }

    public void setObj(ServiceSwitch obj) {
        this.obj = obj;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "NurseServiceTypeRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", list=" + list +
                ", obj=" + obj +
                '}';
    }

    /**
     * One category of services: its name, hospital id, icon and id, plus the services listed under
     * it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AllService implements Serializable {
        private String classificationName;
        private String hosId;
        private String icon;
        private String id;
        /**
         * Reached only through getList and setList, whose names do not match this field, and
         * labelled "list" in toString.
         */
        private ArrayList<ServiceDetails> homeClassificationDetailList;

        public String getClassificationName() {
            return classificationName;
        }

        public void setClassificationName(String classificationName) {
            this.classificationName = classificationName;
        }

        public String getHosId() {
            return hosId;
        }

        public void setHosId(String hosId) {
            this.hosId = hosId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * The nested list prints each ServiceDetails through its own toString, so one category
         * line contains every service under it.
         */
        @Override
        public String toString() {
            return "AllService{" +
                    "classificationName='" + classificationName + '\'' +
                    ", hosId='" + hosId + '\'' +
                    ", icon='" + icon + '\'' +
                    ", id='" + id + '\'' +
                    ", list=" + homeClassificationDetailList +
                    '}';
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public ArrayList<ServiceDetails> getList() {
            return homeClassificationDetailList;
        }

        public void setList(ArrayList<ServiceDetails> list) {
            this.homeClassificationDetailList = list;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ServiceDetails implements Serializable {
            private String h5Introduction;
            private String hosId;
            private String icon;
            private String id;
            private String logoIcon;
            private String serviceName;
            private String servicePrice;
            private String uploadFileDesc;
            /**
             * pneumoniaSwitch and pneumoniaTitle are stored per service as raw strings, using the
             * same names as the pair in DiseaseQsSwitchRes.SwitchObj; nothing here links the two.
             */
            private String pneumoniaSwitch;
            private String pneumoniaTitle;
            /**
             * Read through isFileFlag rather than a get-prefixed accessor, following the usual
             * boolean bean naming.
             */
            private boolean fileFlag;

            /**
             * These public fields are not part of toString below, so logged output does not show
             * them.
             */
            public String isSupportShareBill;
            public String shareOrderNotice;
            public boolean distanceFlag;
            /**
             * Holds an OrderListEvent object on the data item itself; this class only stores the
             * reference and never reads it.
             */
            public OrderListEvent orderListEvent;

            /**
             * Covers the private fields only; isSupportShareBill, shareOrderNotice, distanceFlag
             * and orderListEvent are left out.
             */
            @Override
            public String toString() {
                return "ServiceDetails{" +
                        "h5Introduction='" + h5Introduction + '\'' +
                        ", hosId='" + hosId + '\'' +
                        ", icon='" + icon + '\'' +
                        ", id='" + id + '\'' +
                        ", logoIcon='" + logoIcon + '\'' +
                        ", serviceName='" + serviceName + '\'' +
                        ", servicePrice='" + servicePrice + '\'' +
                        ", uploadFileDesc='" + uploadFileDesc + '\'' +
                        ", pneumoniaSwitch='" + pneumoniaSwitch + '\'' +
                        ", pneumoniaTitle='" + pneumoniaTitle + '\'' +
                        ", fileFlag=" + fileFlag +
                        '}';
            }

            public boolean isFileFlag() {
                return fileFlag;
            }

            public String getPneumoniaSwitch() {
                return pneumoniaSwitch;
            }

            public void setPneumoniaSwitch(String pneumoniaSwitch) {
                this.pneumoniaSwitch = pneumoniaSwitch;
            }

            public String getPneumoniaTitle() {
                return pneumoniaTitle;
            }

            public void setPneumoniaTitle(String pneumoniaTitle) {
                this.pneumoniaTitle = pneumoniaTitle;
            }

            public void setFileFlag(boolean fileFlag) {
                this.fileFlag = fileFlag;
            }

            public String getH5Introduction() {
                return h5Introduction;
            }

            public void setH5Introduction(String h5Introduction) {
                this.h5Introduction = h5Introduction;
            }

            public String getUploadFileDesc() {
                return uploadFileDesc;
            }

            /**
             * The parameter is named fileDesc but is stored in uploadFileDesc, which is the value
             * getUploadFileDesc returns.
             */
            public void setUploadFileDesc(String fileDesc) {
                this.uploadFileDesc = fileDesc;
            }

            public String getHosId() {
                return hosId;
            }

            public void setHosId(String hosId) {
                this.hosId = hosId;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLogoIcon() {
                return logoIcon;
            }

            public void setLogoIcon(String logoIcon) {
                this.logoIcon = logoIcon;
            }

            public String getServiceName() {
                return serviceName;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public String getServicePrice() {
                return servicePrice;
            }

            public void setServicePrice(String servicePrice) {
                this.servicePrice = servicePrice;
            }
        }
    }

    /**
     * Holds an announcement text and a classification switch, both as strings that this class does
     * not parse or check.
     */
    public static class ServiceSwitch {

        private String announcementContent;
        private String classificationSwitch;

        @Override
        public String toString() {
            return "ServiceSwitch{" +
                    "announcementContent='" + announcementContent + '\'' +
                    ", classificationSwitch='" + classificationSwitch + '\'' +
                    '}';
        }

        public String getAnnouncementContent() {
            return announcementContent;
        }

        public void setAnnouncementContent(String announcementContent) {
            this.announcementContent = announcementContent;
        }

        public String getClassificationSwitch() {
            return classificationSwitch;
        }

        public void setClassificationSwitch(String classificationSwitch) {
            this.classificationSwitch = classificationSwitch;
        }
    }

}
