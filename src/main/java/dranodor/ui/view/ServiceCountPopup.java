/*
 * Lets the user choose how many times to buy a service, from 1 up to limit, and shows the price
 * for that count. The count lives in the EditText: the + and - buttons and the setters all write
 * to it. The text watcher reacts to every change, either repricing from entry count-1 of
 * countDetails or resetting the field to 1 when the value is out of range. Pricing only happens
 * once setCountDetails has supplied a list, so setCountDetails writes quantity again to trigger
 * it. Confirm reports the chosen entry through onPopupBackListener with code 1224, then closes.
 */
package dranodor.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.utils.number.NumberUtil;

import java.util.ArrayList;

import modulebase.util.common.ToastUtil2;
import modulebase.ui.view.popup.BasePopup;

import dranodor.R;
import dranodor.net.res.nurse.ServiceCountRes;

public class ServiceCountPopup extends BasePopup implements View.OnClickListener {

    /**
     * Count written into the field by setCountDetails and setLimitAndQuantity; defaults to 5.
     */
    private int quantity=5;
    /**
     * Upper bound for typed and incremented counts, also shown in the hint; defaults to 30.
     */
    private int limit=30;
    private TextView countText,priceDescription,priceText,originalPriceText;
    private EditText countInput;
    /**
     * Entry i holds the prices for a count of i+1, so a count is priced only if the list has at
     * least that many entries.
     */
    private ArrayList<ServiceCountRes.ServiceCountDetails.CountDetails> countDetails;
    /**
     * Discount note inserted right after "服务价格" in the description; an empty string means no
     * discount is shown.
     */
    private String priceNode="";

    public ServiceCountPopup(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_nurse_choose_package);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.im_cancel).setOnClickListener(this);
        findViewById(R.id.im_add).setOnClickListener(this);
        findViewById(R.id.im_delete).setOnClickListener(this);

        priceDescription=(TextView)findViewById(R.id.tv_price_description);
        priceText=(TextView)findViewById(R.id.tv_price);
        originalPriceText=(TextView)findViewById(R.id.tv_original_price);
        countText =(TextView)findViewById(R.id.tv_number);
        countInput=(EditText)findViewById(R.id.et_number);
        // No details exist yet at this point, so the description starts without a discount note
        // and the hint shows the default limit.
        updatePriceText();
        updateCountHint();

        countInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text is ignored, so the user can clear the field while typing. With limit
                // 30, typing 31 or 0 resets the field to 1.
                if(!TextUtils.isEmpty(charSequence)){
                    int count=Integer.parseInt(charSequence.toString());
                    if(count>limit){
                        // resetQuantity calls setText, which re-enters this watcher with "1"; that
                        // value is in range and gets priced again.
                        resetQuantity();
                        return;

                    }
                    if(count<1){
                        resetQuantity();
                        return;
                    }
                    updatePriceFor(count);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }
    private void updateCountHint(){
        // With limit 30 the text is "购买数量（限购30次）"; the spans start at index 4, after "购买数量", so
        // only the bracketed limit turns gray at 12dp.
        SpannableString spanText = new SpannableString("购买数量（限购"+limit+"次）");
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#AFAFAF")),4,spanText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new AbsoluteSizeSpan(12,true),4,spanText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setText(spanText);
    }
    private void updatePriceText(){
        // Index 4 is the end of "服务价格", so the spans style everything after that title.
        if(TextUtils.isEmpty(priceNode)){
            SpannableString spanText = new SpannableString("服务价格\n平台护士只提供技术服务");
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#AFAFAF")),4,spanText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new AbsoluteSizeSpan(14,true),4,spanText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceDescription.setText(spanText);
        }else{
            SpannableString spanText = new SpannableString("服务价格"+priceNode+"\n平台护士只提供技术服务");
            // For priceNode "(优惠￥5.0)", which has 8 characters, red covers 4..12, the newline sits
            // at 12 and gray starts at 13.
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7676")),4,4+priceNode.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#AFAFAF")),4+priceNode.length()+1,spanText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new AbsoluteSizeSpan(14,true),4,spanText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceDescription.setText(spanText);
        }

    }
    public void updatePriceFor(int count){
        // Without details nothing changes, which is why counts typed before setCountDetails show
        // no price.
        if(countDetails!=null){
            ServiceCountRes.ServiceCountDetails.CountDetails detail=countDetails.get(count-1);
            double actualPrice= Double.parseDouble(detail.getActualPriceChange());
            double originPrice= Double.parseDouble(detail.getOriginalPriceChange());
            double discountPrice= Double.parseDouble(detail.getDiscountPriceChange());
            // A discount shows the actual price plus the original price struck through in gray; a
            // discountPrice of 5 yields the note "(优惠￥5.0)" through double-to-string conversion.
            if(discountPrice>0){
                priceNode="(优惠￥"+discountPrice+")";
                priceText.setVisibility(View.VISIBLE);
                priceText.setText("￥" + actualPrice);
                originalPriceText.setText("￥" + originPrice);
                originalPriceText.setTextColor(Color.parseColor("#AFAFAF"));
                originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }else{
                // Without a discount the actual price is shown only through originalPriceText in
                // red, and the strike-through flag is cleared.
                priceNode="";
                priceText.setText("￥" + actualPrice);
                priceText.setVisibility(View.GONE);
                originalPriceText.setText("￥" + actualPrice);
                originalPriceText.setTextColor(Color.parseColor("#FF7676"));
                originalPriceText.getPaint().setFlags(0);
            }
            // Must run after priceNode is updated, because the description is rebuilt from it.
            updatePriceText();
        }
    }
    /**
     * Needs the views from onCreate. The setText call goes through the watcher, so a count above
     * maxLimit resets to 1, and a price appears only if details are already set.
     */
    public void setLimitAndQuantity(int maxLimit,int count){
        this.limit=maxLimit;
        this.quantity=count;
        countInput.setText("" + quantity);
        // Moves the cursor to the end of the text; a quantity of 12 selects position 2.
        countInput.setSelection((quantity + "").length());
        updateCountHint();
    }
    /**
     * Prices count 1 first; setText then re-enters the watcher, which prices 1 again. The cursor
     * goes after the single digit.
     */
    private void resetQuantity(){
        updatePriceFor(1);
        countInput.setText(1 + "");
        ToastUtil2.showToast("数量超出范围");
        countInput.setSelection(1);
    }
    /**
     * A null list leaves the field unchanged. A non-null list writes quantity back into the field
     * so the watcher prices it.
     */
    public void setCountDetails(ArrayList<ServiceCountRes.ServiceCountDetails.CountDetails> details){
        this.countDetails=details;
        if(countDetails!=null){
            showQuantity();
        }
    }
    /**显示数量*/
    private void showQuantity() {
        countInput.setText("" + quantity);
    }

    @Override
    public void onClick(View view) {
        int viewId= view.getId();
        if(viewId==R.id.im_add){
            // An empty field counts as 0. The new value is
            // capped at limit, and setText reprices through the listener.
            int count=NumberUtil.parseInt(countInput.getText().toString(), 0);
            count++;
            if (count > limit)
                count = limit;
            countInput.setText(count + "");
            countInput.setSelection((count + "").length());
        }else if(viewId==R.id.im_delete){
            // An empty field counts as 0, so decrementing gives -1, which is clamped to 1.
            int count=NumberUtil.parseInt(countInput.getText().toString(), 0);
            count--;
            if (count < 1)
                count = 1;
            countInput.setText(count + "");
            countInput.setSelection((count + "").length());
        }else if(viewId==R.id.tv_confirm){
            // An empty field is rejected with the out-of-range toast. Otherwise the typed number n
            // selects entry n-1, which is reported with code 1224 and selector 1.
            String typedCount=countInput.getText().toString().trim();
            if(TextUtils.isEmpty(typedCount)){
                ToastUtil2.showToast("数量超出范围");
                return;
            }
            ServiceCountRes.ServiceCountDetails.CountDetails countDetail=countDetails.get(Integer.parseInt(typedCount)-1);
            onPopupBackListener.onPopupBack(1224, 1, countDetail);
            dismiss();
        }else if(viewId==R.id.im_cancel){
            dismiss();
        }else if(viewId==R.id.cancel_tv){
            dismiss();
        }else if(viewId==R.id.popup_modify_view){
            dismiss();
        }
    }
}
