/*
 * Lays out nursing orders grouped by day: each RecyclerView row is a day, and binding inflates one
 * child view per order into the day's container, with one line per service inside each order.
 * Because these child views are built by hand, every bind clears the container and rebuilds it.
 * Taps on an order, on an organization service line, and on the delete and pay buttons all go to
 * one OrderClickListener together with the day's adapter position. With no listener set, those
 * taps do nothing.
 */
package dranodor.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse2.GetNurseOrderListRes;

/**
 * Nursing orders by day: each day lists its orders, each order its services, with a delete and a
 * pay (or order again) button.
 */
public class NurseOrderAdapter extends RecyclerView.Adapter<NurseOrderAdapter.DayViewHolder> {

    private ArrayList<GetNurseOrderListRes.OrderTimeListObj> days;
    private Resources resources;
    private Activity activity;
    private boolean loadingMore;
    private OrderClickListener listener;

    public NurseOrderAdapter(ArrayList<GetNurseOrderListRes.OrderTimeListObj> days, Resources resources, Activity activity) {
        this.days = days;
        this.resources = resources;
        this.activity = activity;
    }

    public void setOrderClickListener(OrderClickListener listener) {
        this.listener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse2_order_day, parent, false);
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, final int position) {
        GetNurseOrderListRes.OrderTimeListObj day = days.get(position);
        holder.timeView.setText(day.sTime);
        // Clears before the null check, so a day with no order list shows only its time and no
        // views left over from a recycled row.
        holder.ordersLayout.removeAllViews();
        if (day.list == null) {
            return;
        }
        for (final GetNurseOrderListRes.OrderListObj order : day.list) {
            // Status "0" labels the pay button 去支付 and any other status, including null, labels it
            // 再来一单. The same button calls onPayClick in both cases, so the listener tells them
            // apart by the order's status.
            View orderView = LayoutInflater.from(activity).inflate(R.layout.item_nurse2_order, holder.ordersLayout, false);
            ((TextView) orderView.findViewById(R.id.tv_order_number)).setText(order.orderNumber);
            ((TextView) orderView.findViewById(R.id.tv_status)).setText(order.statusDesc);
            ((TextView) orderView.findViewById(R.id.tv_pay)).setText(TextUtils.equals("0", order.status) ? "去支付" : "再来一单");
            LinearLayout servicesLayout = orderView.findViewById(R.id.ll_services);
            // Only orderType "ORGANIZATION" takes the organization detail; every other type,
            // including "PERSON" and null, takes the demand detail. A PERSON order with no demand
            // detail therefore gets only the line added below.
            GetNurseOrderListRes.OrganizationObj detail = "ORGANIZATION".equals(order.orderType)
                    ? order.organizationOrderDetail : order.demandOrderDetail;
            if (detail != null && detail.orderDetailList != null) {
                for (final GetNurseOrderListRes.OrganizationServiceObj service : detail.orderDetailList) {
                    TextView serviceView = (TextView) LayoutInflater.from(activity)
                            .inflate(R.layout.item_nurse2_order_service, servicesLayout, false);
                    // The classification name, two spaces, then the service status. A null status
                    // shows as nothing, while a null name would print "null".
                    serviceView.setText(service.classificationName + "  " + (service.statusDesc == null ? "" : service.statusDesc));
                    serviceView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // The position is the day's, not the service's index within the
                                // day, so the service object itself is passed to say which line
                                // was tapped.
                                listener.onOrganizationClick(position, service);
                            }
                        }
                    });
                    servicesLayout.addView(serviceView);
                }
            }
            if ("PERSON".equals(order.orderType) && order.personOrderDetail != null) {
                // a personal order has its one service; a tap on it opens the order
                TextView serviceView = (TextView) LayoutInflater.from(activity)
                        .inflate(R.layout.item_nurse2_order_service, servicesLayout, false);
                // This line shows the order's status, not a service's, and a null status shows as
                // empty.
                serviceView.setText(order.personOrderDetail.serviceName + "  " + (order.statusDesc == null ? "" : order.statusDesc));
                servicesLayout.addView(serviceView);
            }
            // onDetailClick receives the order object along with the day's position, since the
            // position alone does not identify an order within a day.
            orderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDetailClick(position, order);
                    }
                }
            });
            // Delete and pay only hand the order to the listener. The adapter changes no data
            // itself, so removing or refreshing is up to the caller.
            orderView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(position, order);
                    }
                }
            });
            orderView.findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPayClick(position, order);
                    }
                }
            });
            holder.ordersLayout.addView(orderView);
        }
    }

    @Override
    public int getItemCount() {
        // One row per day; the orders inside a day do not add to the count.
        return days.size();
    }

    /**
     * Callbacks for taps inside a day row. Each position is the day's adapter position as captured
     * when the row was bound.
     */
    public interface OrderClickListener {
        void onDetailClick(int position, GetNurseOrderListRes.OrderListObj obj);

        void onOrganizationClick(int position, GetNurseOrderListRes.OrganizationServiceObj obj);

        void onDeleteClick(int position, GetNurseOrderListRes.OrderListObj obj);

        void onPayClick(int position, GetNurseOrderListRes.OrderListObj obj);
    }

    /**
     * Holds the day's time view and the container that onBindViewHolder empties and refills with
     * order views.
     */
    static class DayViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeView;
        private final LinearLayout ordersLayout;

        DayViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            ordersLayout = itemView.findViewById(R.id.ll_orders);
        }
    }
}
