package dranodor.net.res.nurse2;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupListRes {


    public int code;
    public String msg;
    public boolean succ;
    public ArrayList<GroupListObj> list;

    public static class GroupListObj implements Serializable {
        public String serviceName;// 服务名称
        public String shareBillOrderId;// 主拼团订单ID
        /**
         * The three counts are Strings, so parse them before arithmetic such as comparing the
         * surplus with the total.
         */
        public String shareBillNumber;// 发起拼团数
        public String shareBillSurplusNumber;// 剩余拼团数
        public String shareBillSuccessNumber;// 成功拼团数
        public String createTime;// 发起拼团时间
        public String invalidTime;// 过期时间
        public String doorDate;// 服务上门时间
        public ArrayList<GroupListObjDe> shareBillDetailList;// 单个群主订单ID
    }

    public static class GroupListObjDe implements Serializable {
        public String doorDate;// 服务上门时间
        public String doorDateChange;// 服务上门时间  部分时间的没有上午下午
        public String doorTimeQuantum;// 服务上门时间区间
        public String patAvatar;// 群成员头像
        public String name;// 群成员名称

        public String countryName;
        public String nameShow;// 拼团 显示名称
        /**
         * isShareMaster uses Y/N while shareOrderShowAddress uses the text true/false, so compare
         * each against its own literals.
         */
        public String isShareMaster;// 是否是团长  Y 是   N 否
        public String shareOrderShowAddress;// true代表显示，false代表不显示地址
    }

}
