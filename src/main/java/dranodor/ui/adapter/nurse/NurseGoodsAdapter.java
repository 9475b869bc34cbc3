/*
 * Shows a nurse's goods from a caller-owned list, one row each giving the name and price. A tap on
 * a row hands the listener the row's current position, if a listener is set.
 */
package dranodor.ui.adapter.nurse;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dranodor.R;
import dranodor.net.res.consult1.GetNurseGoodsRes;

/**
 * A nurse's goods, one row each with its price; a tapped row reports its position.
 */
public class NurseGoodsAdapter extends RecyclerView.Adapter<NurseGoodsAdapter.GoodsHolder> {
    private List<GetNurseGoodsRes> goods;
    /**
     * Serves as the inflation context for every row.
     */
    private Activity activity;
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public NurseGoodsAdapter(List<GetNurseGoodsRes> goods, Resources resources, Activity activity, RecyclerView recyclerView) {
        this.goods = goods;
        this.activity = activity;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate is given no parent here, so the row gets no layout params from the list,
        // and RecyclerView fills in its own defaults when it adds the row.
        return new GoodsHolder(View.inflate(activity, R.layout.item_ai_consult_result_item_item, null));
    }

    @Override
    public void onBindViewHolder(final GoodsHolder holder, int position) {
        GetNurseGoodsRes item = goods.get(position);
        // Joins the name and price with two spaces and a yen sign: a price of 20 gives "name
        // ￥20".
        holder.nameText.setText(item.goodsName + "  ￥" + item.goodsPrice);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at tap time rather than bind time, so a row that
                    // has moved reports its present index; while the row is being removed it gives
                    // RecyclerView.NO_POSITION, which is -1.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    static class GoodsHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        GoodsHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
