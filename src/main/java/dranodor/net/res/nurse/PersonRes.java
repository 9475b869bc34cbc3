package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonRes {

    private ArrayList<PersonDetails> list;

    public ArrayList<PersonDetails> getList() {
        return list;
    }

    public static class PersonDetails implements Serializable {
        private String id;
        private String name;
        private String sex;
        private int age;
        private String phone;
        private String dictionariesName;
        private String isWelfareUser;
        public String serviceName;
        public String nurseServiceContent;
        public boolean isChoosed;
        private WelfareNumberResultVo welfareNumberResultVo;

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
