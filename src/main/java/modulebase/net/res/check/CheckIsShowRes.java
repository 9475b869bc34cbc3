package modulebase.net.res.check;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The app's menus, one entry per module (moudleType: BOTTOM_MENU, MY_MENU, HOME_PAGE_SERVICE,
 * HOME_PAGE_MECHANISM), each with its menus in order.
 */
public class CheckIsShowRes {
    public int code;
    public String msg;
    public ArrayList<CheckIsShowObj1> list;

    public static class CheckIsShowObj1 implements Serializable {
        public String moudleType;
        public ArrayList<CheckIsShowObj2> appMenuControlVoList;
    }

    public static class CheckIsShowObj2 implements Serializable {
        public String menuName;
        public String identificationCode;//菜单标识
    }
}
