package dranodor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.library.baseui.utils.number.NumberUtil;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.CacheUtil;

import dranodor.R;

/**
 * 智能导诊: started with the consult type ("arg0") and the home page's consult price ("arg1",
 * "mode&price": 1 free, 2 one price, 3 the several prices the home page cached), which it shows
 * in yuan; the server's prices are in fen.
 */
public class IntelligentGuidanceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_guidance);
        setBarColor();
        setBarBack();
        setBarTvText(1, "智能导诊");
        String price = getStringArg("arg1");
        String text = "";
        if (price != null && price.startsWith("1&")) {
            text = "免费问诊";
        } else if (price != null && price.startsWith("2&")) {
            text = "问诊费用 ￥" + yuan(price.substring(2));
        } else if (price != null && price.startsWith("3&")) {
            String[] prices = CacheUtil.get(CacheUtil.KEY_DEPT_PRICE);
            for (int i = 0; i < prices.length; i++) {
                prices[i] = yuan(prices[i]);
            }
            text = "问诊费用 ￥" + TextUtils.join(" / ￥", prices);
        }
        ((TextView) findViewById(R.id.tv_price)).setText(text);
    }

    private static String yuan(String fen) {
        return String.valueOf(NumberUtil.toDouble(fen, 0.0) / 100);
    }
}
