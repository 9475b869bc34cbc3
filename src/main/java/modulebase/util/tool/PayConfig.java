package modulebase.util.tool;

/**
 * The WeChat Pay merchant settings. Type 1 is the app's own merchant, type 2 the second one;
 * the values are set up per installation.
 */
public class PayConfig {

    private static final String[] WX_APP_IDS = {"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_ID"};
    private static final String[] WX_PARTNER_IDS = {"YOUR_WECHAT_PARTNER_ID_1", "YOUR_WECHAT_PARTNER_ID_2"};

    public static String getWxAppId(int type) {
        return WX_APP_IDS[type == 2 ? 1 : 0];
    }

    public static String getWxPartnerId(int type) {
        return WX_PARTNER_IDS[type == 2 ? 1 : 0];
    }
}
