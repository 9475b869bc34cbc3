/*
 * Stand-in for the maker's com.pay library (not served by any registry): pays an Alipay order
 * with the Alipay SDK's PayTask (served) on a worker thread and reports the outcome on the main
 * thread: resultStatus 9000 is success, 6001 a cancel, anything else an error. Without the
 * Alipay app, as here, nothing is paid.
 */
package com.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AliPayManager {

    private static final Pattern TOTAL_AMOUNT = Pattern.compile("\"?total_amount\"?\\s*[:=]\\s*\"?([0-9]+(?:\\.[0-9]+)?)");

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPayResultListener onPayResultListener;

    public AliPayManager(Activity activity) {
        this.activity = activity;
    }

    public void setOnPayResultListener(OnPayResultListener onPayResultListener) {
        this.onPayResultListener = onPayResultListener;
    }

    /**
     * orderInfo: the signed order string from the server.
     */
    public void pay(final String orderInfo) {
        final double payAmount = totalAmount(orderInfo);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        report(payAmount, result);
                    }
                });
            }
        }).start();
    }

    private void report(double payAmount, Map<String, String> result) {
        if (onPayResultListener == null) {
            return;
        }
        String status = result.get("resultStatus");
        if ("9000".equals(status)) {
            onPayResultListener.onSuccess(payAmount);
        } else if ("6001".equals(status)) {
            onPayResultListener.onCancel(payAmount);
        } else {
            onPayResultListener.onError(payAmount, status, result.get("memo"));
        }
    }

    /** The order's total_amount in yuan, 0 when the order string has none. */
    private static double totalAmount(String orderInfo) {
        String text = orderInfo;
        try {
            text = URLDecoder.decode(orderInfo, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // not URL-encoded: read it as it is
        }
        Matcher matcher = TOTAL_AMOUNT.matcher(text);
        return matcher.find() ? Double.parseDouble(matcher.group(1)) : 0;
    }

    public interface OnPayResultListener {
        void onSuccess(double payAmount);

        void onCancel(double payAmount);

        void onError(double payAmount, String code, String msg);
    }
}
