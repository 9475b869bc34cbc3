/*
 * Orders page dialog: each row opens an order-list screen whose class is resolved by name from the
 * application, and a badge shows the unread consult count from the local database. onPageShow
 * refreshes the count through refreshData, which feeds a tagged MsgNewEvent straight into onBack.
 * MsgNewEvent posts on the EventBus also refresh it, because the page stays registered from onInit
 * until onDestroy.
 */
package com.elvitec.pat.mhealthcare.ui.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elvitec.pat.mhealthcare.R;

import modulebase.util.common.IntentUtil;
import modulebase.db.manager.DbInitializer;
import modulebase.db.dao.DbSession;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.MsgNewEvent;
import modulebase.ui.page.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPage extends BaseDialog implements View.OnClickListener {
    /**
     * Logged-in user, read again on each refresh; the refresh stops when it is null.
     */
    private UserPat user;
    private TextView consultSizeText;

    public OrderPage(Context context) {
        super(context);
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.page_all_order_page);
        bindViews();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindViews() {
        findViewById(R.id.rl_drug).setOnClickListener(this);
        findViewById(R.id.rl_nurse).setOnClickListener(this);
        findViewById(R.id.rl_shop).setOnClickListener(this);
        findViewById(R.id.rl_supporter).setOnClickListener(this);
        findViewById(R.id.rl_vaccine).setOnClickListener(this);
        findViewById(R.id.rl_register).setOnClickListener(this);
        findViewById(R.id.rl_consult_order).setOnClickListener(this);
        consultSizeText = (TextView) findViewById(R.id.consult_size_tv);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_vaccine) {  // 疫苗
            IntentUtil.startActivity(application.getActivityClass("VaccineOrderActivity"));
        } else if (id == R.id.rl_drug) {  // 诊所预约
            IntentUtil.startActivity(application.getActivityClass("MRoomAllOrdersActivity"));
        } else if (id == R.id.rl_nurse) {    //家庭护理
            IntentUtil.startActivity(application.getActivityClass("NurseOrderActivityDemind2"));
        } else if (id == R.id.rl_shop) {     //我的药品
            IntentUtil.startActivity(application.getActivityClass("DrugOrderListActivity"));
        } else if (id == R.id.rl_supporter) {   //护士陪伴
            IntentUtil.startActivity(application.getActivityClass("SupportOrderListActivity"));
        } else if (id == R.id.rl_register) {    //网上挂号
            IntentUtil.startActivity(application.getActivityClass("RegisteredOrderActivity"));
        } else if (id == R.id.rl_consult_order) {   //医生预约
            // The consult order row passes "2" to the doctor query screen, while the other rows
            // pass no extra arguments.
            IntentUtil.startActivity(application.getActivityClass("MDocQueryActivity"), new String[]{"2"});
        }
    }

    @Override
    public void onPageShow() {
        refreshData();
    }

    @Override
    public void refreshData() {
        user = application.getUser();
        if (user == null)
            return;

        // Guards against a refresh that arrives before onInit has bound the badge view.
        if (consultSizeText == null)
            return;

        // Type 0 with this page's class as tag makes onBack accept the event and recount, the same
        // path a posted event takes.
        MsgNewEvent e = new MsgNewEvent();
        e.type = 0;
        e.setClsName(OrderPage.class);
        onBack(e);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MsgNewEvent e) {
        // Events whose tag does not match this page are ignored, so posts on the shared bus
        // refresh only the page they name.
        if (!e.toCompareTag(this))
            return;

        // When logged out, the badge is hidden and the database is not read.
        if (!isLogin()) {
            consultSizeText.setVisibility(View.GONE);
            return;
        }

        if (e.type == 0) {
            DbSession dao = DbInitializer.getDbSession();
            // A new session is opened for each count and closed after the badge is updated; a
            // count of 0 hides the badge.
            int size = dao.getUnreadCount();
            consultSizeText.setText(String.valueOf(size));
            consultSizeText.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
            dao.close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
