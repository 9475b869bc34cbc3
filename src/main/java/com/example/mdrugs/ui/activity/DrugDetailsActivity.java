/*
 * Loads one drug's details when the screen opens, shows its name, price and stock, and keeps the
 * loaded details in a field that the three buttons read. Each button first checks that the details
 * have arrived, then opens its bottom popup. Each popup is created on first use and refilled every
 * time it opens. Adding to the cart returns through onPopupBack, which sends the chosen quantity
 * and posts OrderRefreshEvent on code 0.
 */
package com.example.mdrugs.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.manager.DrugCartAddManager;
import com.example.mdrugs.net.manager.DrugDetailsManager;
import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.DrugAddToCenterRes;
import com.example.mdrugs.net.res.DrugDetailsRes;
import com.example.mdrugs.ui.bean.QuantityResult;
import com.example.mdrugs.ui.event.OrderRefreshEvent;
import com.example.mdrugs.ui.view.DrugAddPopup;
import com.example.mdrugs.ui.view.DrugInstructionPopup;
import com.example.mdrugs.ui.view.DrugSafePopup;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

/**
 * One drug of the shop (arg0: its id): name, price and stock; its service guarantees open in
 * DrugSafePopup, its instructions in DrugInstructionPopup, and DrugAddPopup chooses how many to
 * put into the cart (an add is posted as OrderRefreshEvent, on which the shop's count reloads).
 */
public class DrugDetailsActivity extends BaseActivity {

    /**
     * Null until the first answer with code 0; while it is null, every button click is ignored.
     */
    private DrugDetailsRes.DetailsRes details;
    private DrugAddPopup addPopup;
    private DrugSafePopup safePopup;
    private DrugInstructionPopup instructionPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_details);
        setBarColor();
        setBarBack();
        setBarTvText(1, getString(R.string.drugs_details_title));
        findViewById(R.id.tv_safe).setOnClickListener(this);
        findViewById(R.id.tv_add_cart).setOnClickListener(this);
        findViewById(R.id.tv_instruction).setOnClickListener(this);
        DrugDetailsManager manager = new DrugDetailsManager(this);
        manager.getRequest().setLoginUserId(application.getUser().id);
        manager.getRequest().setDrugId(getStringArg("arg0"));
        manager.setOnResultListener(new AnswerListener(this) {
            @Override
            protected void onAnswer(Object res) {
                DrugDetailsRes answer = (DrugDetailsRes) res;
                // A non-zero code shows the server's message and leaves details null, so the
                // buttons stay inert.
                if (answer.getCode() != 0) {
                    ToastUtil2.showToast(answer.getMsg());
                    return;
                }
                details = answer.getObj();
                DrugDetailsRes.DetailsRes.DrugDetails drug = details.getDrug();
                ((TextView) findViewById(R.id.tv_name)).setText(drug.getCommonName());
                ((TextView) findViewById(R.id.tv_price)).setText("￥" + drug.getSellPrice());
                ((TextView) findViewById(R.id.tv_stock)).setText("库存" + drug.getStockNumber() + "件");
            }
        });
        // Opened right before the request; AnswerListener closes it on success and on failure
        // alike.
        showLoading();
        manager.request();
    }

    @Override
    protected void onViewClick(int id) {
        // Guards all three popups, which all read details; clicks before the load finishes, or
        // after a failed load, do nothing.
        if (details == null) {
            return;
        }
        if (id == R.id.tv_safe) {
            // Popups are built once and reused; their content is set again from details on each
            // open.
            if (safePopup == null) {
                safePopup = new DrugSafePopup(this);
            }
            safePopup.showServices(details.getServiceDes());
            safePopup.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.tv_instruction) {
            if (instructionPopup == null) {
                instructionPopup = new DrugInstructionPopup(this);
            }
            instructionPopup.loadInstructions(details.getInstructionsUrl());
            instructionPopup.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.tv_add_cart) {
            if (addPopup == null) {
                addPopup = new DrugAddPopup(this);
                // The listener is set only when the popup is built, which happens past the null
                // check, so onPopupBack is reached only after details was loaded.
                addPopup.setOnPopupBackListener(this);
            }
            addPopup.bind(details, 1);
            addPopup.showLocation(Gravity.BOTTOM);
        }
    }

    /** The quantity chosen in DrugAddPopup goes into the cart. */
    @Override
    public void onPopupBack(int requestCode, int resultCode, Object data) {
        // details is non-null here because the add popup exists only past the null check in
        // onViewClick; requestCode and resultCode are not read.
        DrugCartAddManager manager = new DrugCartAddManager(this);
        DrugDetailsReq req = manager.getRequest();
        req.setLoginUserId(application.getUser().id);
        req.setDrugId(details.getDrug().getId());
        // data is expected to be a QuantityResult; any other type would throw ClassCastException
        // at this cast.
        req.quantity = ((QuantityResult) data).quantity;
        manager.setOnResultListener(new AnswerListener(this) {
            @Override
            protected void onAnswer(Object res) {
                DrugAddToCenterRes answer = (DrugAddToCenterRes) res;
                // The message shows for any code, but OrderRefreshEvent is posted only on code 0,
                // so the other screens reload only after a real add.
                ToastUtil2.showToast(answer.getMsg());
                if (answer.getCode() == 0) {
                    EventBus.getDefault().post(new OrderRefreshEvent());
                }
            }
        });
        showLoading();
        manager.request();
    }
}
