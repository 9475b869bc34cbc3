/*
 * Drug shop page: a two-level category browser with a cart-count badge. onInit requests the
 * category tree. On code 0 with a non-empty list, it fills firstDrugs, builds the left list and
 * shows the second-level entries of selectedIndex on the right. Tapping a left row changes
 * selectedIndex and refills the right list. Tapping an entry on the right opens
 * DrugSearchListActivity with that item's id. The cart count is fetched separately and fetched
 * again on each OrderRefreshEvent while the page is registered, from the end of onInit until
 * onDestroy. Header views open certification, the cart and search.
 */
package com.example.mdrugs.ui.shop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.manager.DrugAllAmountRequest;
import com.example.mdrugs.net.manager.DrugTypeListRequest;
import com.example.mdrugs.net.res.DrugGetAllAmountRes;
import com.example.mdrugs.net.res.DrugTypeListRes;
import com.example.mdrugs.ui.adapter.FirstDrugAdapter;
import com.example.mdrugs.ui.adapter.SecondDrugAdapter;
import com.example.mdrugs.ui.activity.DrugSearchActivity;
import com.example.mdrugs.ui.activity.DrugSearchListActivity;
import com.example.mdrugs.ui.activity.ShoppingCenterActivity;
import com.example.mdrugs.ui.event.OrderRefreshEvent;

import java.util.ArrayList;

import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.CertificationActivity;
import modulebase.ui.page.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrugShopFragment extends BaseDialog implements View.OnClickListener {
    private View searchView;
    private View bottomView;
    private RecyclerView firstList;
    private RecyclerView secondList;
    private DrugTypeListRequest typeRequest;
    private FirstDrugAdapter firstAdapter;
    private SecondDrugAdapter secondAdapter;
    /**
     * Both lists are changed in place, because the adapters are built from them.
     */
    private ArrayList<DrugTypeListRes.FirstDrug> firstDrugs = new ArrayList<>();
    /**
     * Holds the second-level entries of the category at selectedIndex.
     */
    private ArrayList<DrugTypeListRes.FirstDrug.SecondDrug> secondDrugs = new ArrayList<>();
    /**
     * Index into firstDrugs. It starts at 0, so the first load shows the first category's entries.
     */
    private int selectedIndex = 0;
    private TextView countView;
    private DrugAllAmountRequest amountRequest;
    /**
     * The last count received from the server. A value of 0 or less hides the badge.
     */
    private int allAmount;

    public DrugShopFragment(Context context) {
        super(context);
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.page_shop);
        initViews();

        if (typeRequest == null) {
            typeRequest = new DrugTypeListRequest(this);
        }

        typeRequest.setCallback(new DrugTypeListRequest.TypeListCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                DrugTypeListRes response = (DrugTypeListRes) data;
                // A nonzero code or an empty list leaves both lists as they were, and no message
                // is shown. Only onFailure shows a toast.
                if (response.getCode() == 0) {
                    ArrayList<DrugTypeListRes.FirstDrug> Drugfirsts = response.getObj();
                    if (Drugfirsts != null && Drugfirsts.size() > 0) {
                        firstDrugs.clear();
                        firstDrugs.addAll(Drugfirsts);

                        initFirstList();
                        // Must run after firstDrugs is filled, because refreshSecondList reads
                        // firstDrugs.get(selectedIndex).
                        refreshSecondList();
                    }
                }

            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });
        typeRequest.request();
        showLoading();

        // The cart count loads at the same time as the categories and shows no loading indicator.
        loadCartAmount();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 获取购物车商品总数
    private void loadCartAmount() {
        if (amountRequest == null) {
            amountRequest = new DrugAllAmountRequest(this);
        }

        UserPat userPat = application.getUser();
        if (userPat == null) {
            return;
        }

        amountRequest.getRequest().setLoginUserId(userPat.id);
        amountRequest.setCallback(new DrugAllAmountRequest.AmountCallback() {
            @Override
            public void onSuccess(Object data) {
                DrugGetAllAmountRes response = (DrugGetAllAmountRes) data;
                if (response.getCode() == 0) {
                    allAmount = response.getObj();
                    updateCountView();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
        amountRequest.request();
    }

    private void updateCountView() {
        // For example, a count of 3 shows the badge with "3", and 0 hides it.
        if (allAmount > 0) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(allAmount + "");
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    private void initFirstList() {
        if (firstAdapter == null) {
            firstAdapter = new FirstDrugAdapter(firstDrugs, context.getResources(), context);
            firstList.setAdapter(firstAdapter);
            firstAdapter.setOnFirstDrugClickListener(new FirstDrugAdapter.OnFirstDrugClickListener() {
                @Override
                public void onFirstDrugClick(int position) {
                    // Only the last category gives bottomView the rounded-corner background. With
                    // 5 categories, that is position 4.
                    if (position == firstDrugs.size() - 1) {
                        bottomView.setBackgroundResource(R.drawable.shape_coner_10_gray_right_up);
                    } else {
                        bottomView.setBackgroundResource(R.color.gray_f0);
                    }
                    // The index is stored before refreshSecondList, which reads it. The left
                    // adapter's highlight is updated afterwards.
                    selectedIndex = position;
                    refreshSecondList();
                    firstAdapter.setSelectedPosition(selectedIndex);
                }
            });
        } else {
            firstAdapter.notifyDataSetChanged();
        }
    }

    private void refreshSecondList() {
        // The first call creates the right-hand adapter. Later calls refill secondDrugs and
        // redraw.
        if (secondAdapter == null) {
            secondDrugs.clear();
            secondDrugs.addAll(firstDrugs.get(selectedIndex).getTwoDrugsClassificationList());
            secondAdapter = new SecondDrugAdapter(secondDrugs, context.getResources(), context);
            secondAdapter.setOnSecondDrugClickListener(new SecondDrugAdapter.OnSecondDrugClickListener() {
                @Override
                public void onSecondDrugClick(int position, Object object) {
                    // The click passes the item as Object. Anything other than a ThirdDrug would
                    // throw ClassCastException at this cast.
                    DrugTypeListRes.FirstDrug.SecondDrug.ThirdDrug third = (DrugTypeListRes.FirstDrug.SecondDrug.ThirdDrug) object;
                    IntentUtil.startActivity(DrugSearchListActivity.class, new String[]{third.getId()});
                }
            });
            secondList.setAdapter(secondAdapter);
        } else {
            secondDrugs.clear();
            secondDrugs.addAll(firstDrugs.get(selectedIndex).getTwoDrugsClassificationList());
            secondAdapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        countView = (TextView) findViewById(R.id.tv_count);
        searchView = findViewById(R.id.tv_search);
        bottomView = findViewById(R.id.view_bottom);
        firstList = (RecyclerView) findViewById(R.id.rc_drug_first);
        secondList = (RecyclerView) findViewById(R.id.rc_drug_second);
        firstList.setLayoutManager(new LinearLayoutManager(context));
        secondList.setLayoutManager(new LinearLayoutManager(context));
        searchView.setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_check).setOnClickListener(this);
        findViewById(R.id.rl_shop_center).setOnClickListener(this);
        findViewById(R.id.iv_qualification).setOnClickListener(this);
        findViewById(R.id.iv_left).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Both the text link and the icon open certification with the same "service" argument.
        if (id == R.id.tv_check || id == R.id.iv_qualification) {  //资质认证
            IntentUtil.startActivity(CertificationActivity.class, new String[]{"service"});
        } else if(id == R.id.rl_shop_center){  //购物车
            IntentUtil.startActivity(ShoppingCenterActivity.class);
        } else if(id == R.id.tv_search){   //搜索
            IntentUtil.startActivity(DrugSearchActivity.class);
        }
    }

    /**
     * Runs on the main thread because updateCountView changes views. DrugOrderListFragment posts
     * this event after a receipt is confirmed, DrugDetailsActivity after an add to the cart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderRefreshEvent event) {
        // The count is fetched again rather than changed locally, so the badge matches the
        // server's total.
        loadCartAmount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onInit.
        EventBus.getDefault().unregister(this);
    }

}
