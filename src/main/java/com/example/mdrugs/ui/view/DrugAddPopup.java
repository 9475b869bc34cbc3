/*
 * Shows a popup where the user picks how many units of one drug to buy now or add to the cart, and
 * reports that choice back. onCreate must run first to find the views; bind then fills them from
 * the drug details and sets the stock limit, which must happen before any quantity change because
 * the price update reads those details. Every quantity change, whether typed or from the plus and
 * minus buttons, is held between 1 and the stock count, and the price is redrawn as quantity times
 * sell price. Confirm sends the chosen quantity to onPopupBackListener with code 1242 and the
 * action type.
 */
package com.example.mdrugs.ui.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugDetailsRes;
import com.example.mdrugs.ui.bean.QuantityResult;

import modulebase.utils.image.ImageLoader;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.view.popup.BasePopup;

public class DrugAddPopup extends BasePopup implements View.OnClickListener {

    private TextView titleView;
    private ImageView picView;
    private DrugDetailsRes.DetailsRes details;
    private EditText numberEdit;
    private TextView specificationView;
    private TextView priceView;
    private ImageView addButton;
    private ImageView deleteButton;
    /**
     * Upper bound for the quantity; bind raises it to at least 1, so a quantity of 1 is always
     * allowed.
     */
    private int stockNumber;
    private TextView confirmButton;
    /**
     * Set by bind; 1 labels the button as add to cart and any other value as buy now. It is passed
     * back unchanged on confirm.
     */
    private int actionType = 0;

    public DrugAddPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {

        setPopupWindowView(R.layout.pop_drug_add);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);

        findViewById(R.id.iv_close).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        picView = (ImageView) findViewById(R.id.iv_pic);

        addButton = (ImageView) findViewById(R.id.im_add);
        deleteButton = (ImageView) findViewById(R.id.im_delete);
        specificationView = (TextView) findViewById(R.id.tv_specification);
        priceView = (TextView) findViewById(R.id.tv_price);

        numberEdit = (EditText) findViewById(R.id.et_number);

        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        numberEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String string = numberEdit.getText().toString().trim();
                // Empty text is left alone here, so the user can clear the field while typing; the
                // price then keeps its last value.
                if (!TextUtils.isEmpty(string)) {
                    int num = Integer.parseInt(string);
                    // 数量限制在 1 到库存之间
                    if (num < 1) {
                        // Calling setText inside afterTextChanged runs this watcher again with the
                        // clamped value, which passes both checks. With stock 5, typing 9 becomes
                        // 5 and typing 0 becomes 1.
                        numberEdit.setText("" + 1);
                        numberEdit.setSelection(("" + 1).length());
                    } else if (num > stockNumber) {
                        numberEdit.setText(stockNumber + "");
                        numberEdit.setSelection((stockNumber + "").length());
                    }
                    updatePrice();
                }
            }
        });
    }

    private void updatePrice() {
        String sellPrice = details.getDrug().getSellPrice();
        String string = numberEdit.getText().toString().trim();
        // Example: quantity 3 and sell price "12.5" give 37.5, shown as "￥ 37.5".
        double priceFinal = Integer.parseInt(string) * Double.parseDouble(sellPrice);

        String tag = priceFinal + "";

        priceView.setText("￥ " + tag);
    }

    public void bind(DrugDetailsRes.DetailsRes details, int actionType) {

        if (details == null) {
            return;
        }

        this.details = details;

        this.actionType = actionType;

        if (this.actionType == 1) {
            confirmButton.setText("加入购物车");
        } else {
            confirmButton.setText("立即购买");
        }

        DrugDetailsRes.DetailsRes.DrugDetails drug = details.getDrug();

        titleView.setText(drug.getCommonName() + "");

        ImageLoader.loadImage(activity, drug.getIconUrl(), R.mipmap.ic_launcher, picView);


        specificationView.setText("库存" + drug.getStockNumber() + "件");

        stockNumber = drug.getStockNumber();

        // The label above still shows the real stock, but the limit never drops below 1, so an
        // out-of-stock drug can still be set to 1.
        if (stockNumber < 1) {
            stockNumber = 1;
        }
        setQuantity(1);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.im_add) {
            String string = numberEdit.getText().toString().trim();
            // An empty field counts as 1, so plus gives 2, clamped to stock.
            int num = Integer.parseInt(TextUtils.isEmpty(string) ? 1 + "" : string);
            setQuantity(num + 1);
        } else if (i == R.id.im_delete) {
            String string1 = numberEdit.getText().toString().trim();
            // An empty field counts as 1, so minus gives 0, which setQuantity raises back to 1.
            int num1 = Integer.parseInt(TextUtils.isEmpty(string1) ? 1 + "" : string1);
            setQuantity(num1 - 1);
        } else if (i == R.id.iv_close) {
            dismiss();
        } else if (i == R.id.tv_confirm) {
            String string2 = numberEdit.getText().toString().trim();
            // Only the empty case needs a check, because the watcher keeps any non-empty value
            // within 1 to stock.
            if (TextUtils.isEmpty(string2)) {
                ToastUtil2.showToast("请选择数量");
                return;
            }
            int tag = Integer.parseInt(string2);
            QuantityResult result = new QuantityResult();
            result.quantity = tag;
            onPopupBackListener.onPopupBack(1242, actionType, result);
            dismiss();
        }
    }

    /**
     * Clamps p to the range 1 to stockNumber, writes it and moves the cursor to the end. setText
     * also fires the watcher, which calls updatePrice, so the price is drawn twice.
     */
    private void setQuantity(int p) {

        if (p < 1) {
            p = 1;
        } else if (p > stockNumber) {
            p = stockNumber;
        }

        numberEdit.setText(p + "");
        numberEdit.setSelection((p + "").length());

        updatePrice();
    }

}
