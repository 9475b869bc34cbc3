/*
 * Shows a full-size list of nurse goods in a RecyclerView. setGoods copies the given items into
 * goods, builds a NurseGoodsAdapter on them and wires item taps. A tapped item is posted on
 * EventBus and the popup closes, so receivers get the chosen GetNurseGoodsRes by subscribing to
 * that event. A click on contextView also closes the popup.
 */
package dranodor.ui.consult;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.view.popup.BasePopup;

import org.greenrobot.eventbus.EventBus;

import dranodor.R;
import dranodor.net.res.consult1.GetNurseGoodsRes;
import dranodor.ui.adapter.nurse.NurseGoodsAdapter;

/**
 * 护士商品列表
 */
public class NurseGoodsPopup extends BasePopup implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private NurseGoodsAdapter adapter;
    private RecyclerView recyclerView;
    private NurseGoodsSelectListener listener;
    private List<GetNurseGoodsRes> goods=new ArrayList<>();

    public NurseGoodsPopup(Activity activity) {
        super(activity, false);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_view_list_nurse);
        recyclerView = (RecyclerView) findViewById(R.id.lv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        contextView.setOnClickListener(this);
    }

    /**
     * A null list is ignored and the previous goods stay shown. Otherwise the contents are copied,
     * so later changes to the caller's list do not reach the adapter, and a new adapter replaces
     * any earlier one.
     */
    public void setGoods(List<GetNurseGoodsRes> goods) {
        if (goods==null)return;
        this.goods.clear();
        this.goods.addAll(goods);
        adapter = new NurseGoodsAdapter(this.goods, activity.getResources(),activity,recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new NurseGoodsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The item is posted on the default EventBus, then the popup closes.
                EventBus.getDefault().post(NurseGoodsPopup.this.goods.get(position));
                dismiss();
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setLayoutParams() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (listener == null) return;
    }

    public interface NurseGoodsSelectListener {

    }


    @Override
    protected void setaAnimation() {

    }

    @Override
    public void onClick(View v) {
        // The only view registered here is contextView, so a click on it closes the popup.
        dismiss();
    }
}
