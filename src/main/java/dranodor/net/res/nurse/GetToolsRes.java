package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;

public class GetToolsRes {

    private int code;
    private ToolsRes obj;

    public int getCode() {
        return code;
    }

    public ToolsRes getObj() {
        return obj;
    }

    public static class ToolsRes {
        private UnnecessaryToolsRes canChooseConsumablesVo;
        private NecessaryToolsRes availableConsumablesVo;
        private HomeClassificationTransportVo homeClassificationTransportVo;

        public UnnecessaryToolsRes getCanChooseConsumablesVo() {
            return canChooseConsumablesVo;
        }

        public NecessaryToolsRes getAvailableConsumablesVo() {
            return availableConsumablesVo;
        }

        public HomeClassificationTransportVo getHomeClassificationTransportVo() {
            return homeClassificationTransportVo;
        }
    }

    public static class UnnecessaryToolsRes {
        private String isShow;
        private ArrayList<ToolsDetails> canChooseHomeConsumablesList;

        public String getIsShow() {
            return isShow;
        }

        public ArrayList<ToolsDetails> getCanChooseHomeConsumablesList() {
            return canChooseHomeConsumablesList;
        }
    }

    public static class NecessaryToolsRes {
        private String isShow;
        private String totalMoney;
        private ArrayList<ToolsDetails> availablehomeConsumablesList;

        public String getIsShow() {
            return isShow;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public ArrayList<ToolsDetails> getAvailablehomeConsumablesList() {
            return availablehomeConsumablesList;
        }
    }

    public static class ToolsDetails implements Serializable {
        private String id;
        private String consumablesName;
        private double price;
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getConsumablesName() {
            return consumablesName;
        }

        public double getPrice() {
            return price;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class HomeClassificationTransportVo implements Serializable {
        private String serviceName;
        private String servicePrice;
        private String isShowTransport;
        private String h5Introduction;

        public String getServiceName() {
            return serviceName;
        }

        public String getServicePrice() {
            return servicePrice;
        }

        public String getIsShowTransport() {
            return isShowTransport;
        }

        public String getH5Introduction() {
            return h5Introduction;
        }
    }
}
