/*
 * Lists the service items of one order; each row shows the service name, the names of the persons
 * served and the fee paid. Where the names come from depends on the order type stored by
 * setOrderType, which is read only at bind time. Set it before the rows bind, or refresh the rows
 * after changing it. The other setters only store their values on the adapter.
 */
package dranodor.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse2.GetNurseOrderListRes;

/**
 * The service items of a service order: name, the persons served (one for a personal order,
 * several for an organization's, orderType 1) and the amount paid.
 */
public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.ItemViewHolder> {

    private ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> items;
    private Resources resources;
    private Activity activity;
    /**
     * The value 1 reads each item's userInfoList; any other value, including the default 0, reads
     * the single userInfo.
     */
    private int orderType;
    private String orderNumber;
    private String mainOrderId;
    private String orderId;
    private String entrance;
    private String status;

    public OrderDetailsAdapter(ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> items, Resources resources, Activity activity) {
        this.items = items;
        this.resources = resources;
        this.activity = activity;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderIds(String mainOrderId, String orderId) {
        this.mainOrderId = mainOrderId;
        this.orderId = orderId;
    }

    public void setEntranceStatus(String entrance, String status) {
        this.entrance = entrance;
        this.status = status;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse2_service_result, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        GetNurseOrderListRes.OrganizationServiceObj2 item = items.get(position);
        holder.nameView.setText(item.serviceName);
        String names = "";
        // Type 1 joins the names with 、, so persons A, B and C give "A、B、C", and an empty list
        // leaves the text empty. If the type is 1 but the list is null, the else branch still
        // falls back to userInfo.
        if (orderType == 1 && item.userInfoList != null) {
            for (PersonRes.PersonDetails person : item.userInfoList) {
                names = names.isEmpty() ? person.getName() : names + "、" + person.getName();
            }
        } else if (item.userInfo != null) {
            names = item.userInfo.getName();
        }
        holder.personsView.setText(names);
        // actuallyFee is divided by 100 as a double and printed with Java's default conversion,
        // not formatted to two places: 1250 shows "¥12.5" and 1200 shows "¥12.0".
        holder.feeView.setText("¥" + (item.actuallyFee / 100d));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView personsView;
        private final TextView feeView;

        /**
         * Uses the same layout as the review list with the views' roles changed: tv_name holds the
         * persons and tv_content holds the fee.
         */
        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_service_name);
            personsView = itemView.findViewById(R.id.tv_name);
            feeView = itemView.findViewById(R.id.tv_content);
        }
    }
}
