/*
 * Lists patients. code and msg report the outcome, and each PersonDetails holds a patient's id,
 * name, sex, age, phone, dictionariesName and welfare status with its remaining count. It also has
 * public fields for the selection state and service text.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 就诊人列表.
 */
public class PersonRes {

    private int code;
    private String msg;
    private ArrayList<PersonDetails> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<PersonDetails> getList() {
        return list;
    }

    public static class PersonDetails implements Serializable {
        private String id;
        private String name;
        private String sex;
        /**
         * age is an int, so a missing value reads as 0, not null.
         */
        private int age;
        private String phone;
        private String dictionariesName;//关系
        /**
         * isWelfareUser is a string flag, and welfareNumberResultVo is null unless it was filled,
         * so check it before reading surplusNumber.
         */
        private String isWelfareUser;
        private WelfareNumberResultVo welfareNumberResultVo;
        /**
         * isChoosed, nurseServiceContent and serviceName are public and writable, unlike the
         * fields above, so the selection state lives on the item itself.
         */
        public boolean isChoosed;
        public String nurseServiceContent;
        public String serviceName;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public String getPhone() {
            return phone;
        }

        public String getDictionariesName() {
            return dictionariesName;
        }

        public String getIsWelfareUser() {
            return isWelfareUser;
        }

        public WelfareNumberResultVo getWelfareNumberResultVo() {
            return welfareNumberResultVo;
        }
    }

    public static class WelfareNumberResultVo implements Serializable {
        public int surplusNumber;
    }
}
