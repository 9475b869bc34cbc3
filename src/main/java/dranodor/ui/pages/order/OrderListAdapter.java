/*
 * A page of nurse orders: the inner Rows adapter reads the shared orders list, and setData refills
 * that list and notifies it. Each row shows the service, number, amount and status. It also shows
 * a questionnaire link when the order has answers, and one action button picked by status: pay
 * when UNPAID, rebook when PAID, repay when CONFIRMED, tip when FINISHED. Any other status hides
 * the button. The delete link shows only after setActivity, and the confirmation is left to that
 * activity.
 */
package dranodor.ui.pages.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.GetOrderListRes;
import dranodor.ui.activity.nurse.ChangeOrderActivity;
import dranodor.ui.activity.nurse.DiseaseQuestionShowActivity;
import dranodor.ui.activity.nurse.NurseOrderActivity;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.ui.activity.nurse.RepayActivity;
import dranodor.ui.activity.nurse.RewardActivity;
import modulebase.net.res.PneumoniaRes;
import modulebase.util.common.IntentUtil;
import modulebase.ui.page.BaseDialog;

/**
 * One tab of the nurse orders: the orders of one state, each with what its state offers (rebook a
 * placed order, repay during the service, a tip once it is done), its questionnaire when it has one
 * and its delete action, which the order screen confirms.
 */
public class OrderListAdapter extends BaseDialog {
    /**
     * The one list that Rows reads, whose size is the row count; setData refills it in place.
     */
    private final ArrayList<GetOrderListRes.OrderList> orders = new ArrayList<>();
    private final Rows rows = new Rows();
    /**
     * This stays null unless setActivity is called, and while it is null every delete link is
     * hidden.
     */
    private NurseOrderActivity activity;

    public OrderListAdapter(Context context) {
        super(context);
    }

    /** loading: the list shows once loadingSucceed is called, or the empty note. */
    protected OrderListAdapter(Context context, boolean loading) {
        // The loading flag goes to BaseDialog, which keeps the list hidden until loadingSucceed is
        // called.
        super(context, loading);
    }

    public void setActivity(NurseOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.nurse_page_order_list);
        RecyclerView list = (RecyclerView) findViewById(R.id.rc_data);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(rows);
    }

    /**
     * Passing null would throw in addAll. The notify is needed because Rows only counts orders
     * when it is told the data changed.
     */
    public void setData(ArrayList<GetOrderListRes.OrderList> data) {
        orders.clear();
        orders.addAll(data);
        rows.notifyDataSetChanged();
    }

    private class Rows extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nurse_order, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // order, answers and status are final so each click listener captures this row's
            // values. A recycled holder gets new listeners on every bind, which replace those of
            // the order it showed before.
            final GetOrderListRes.OrderList order = orders.get(position);
            holder.nameText.setText(order.getServiceName());
            holder.numberText.setText(order.getOrderNumber());
            // The amount is shown after a yuan sign, for example "12.5" becomes ¥12.5.
            holder.amountText.setText("¥" + order.getAmount());
            holder.statusText.setText(order.getStatusName());
            final ArrayList<PneumoniaRes.PneumoniaQuestion> answers = order.getPneumoniaAnswers();
            // A null or empty answer list hides the link, so its listener never fires for such an
            // order.
            holder.questionText.setVisibility(answers != null && answers.size() > 0 ? View.VISIBLE : View.GONE);
            holder.questionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.startActivity(DiseaseQuestionShowActivity.class, answers);
                }
            });
            final String status = order.getStatus();
            // The button is reset to visible on each bind because a recycled holder may have been
            // hidden for an unknown status.
            holder.actionText.setVisibility(View.VISIBLE);
            if ("UNPAID".equals(status)) {
                holder.actionText.setText("去支付");
            } else if ("PAID".equals(status)) {
                holder.actionText.setText("重新预约");
            } else if ("CONFIRMED".equals(status)) {
                holder.actionText.setText("补缴费用");
            } else if ("FINISHED".equals(status)) {
                holder.actionText.setText("表心意");
            } else {
                holder.actionText.setVisibility(View.GONE);
            }
            holder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click tests the status again. Its final else runs only for FINISHED,
                    // because the other statuses hide the button.
                    if ("UNPAID".equals(status)) {
                        // the arguments in the order FillInBasicInfoActivity passes them
                        IntentUtil.startActivity(NursePayActivity.class, order.getAmount(), order.getId(),
                                order.getInvalidSeconds() + "", "0", "", "0", "");
                    } else if ("PAID".equals(status)) {
                        IntentUtil.startActivity(ChangeOrderActivity.class, order.getId());
                    } else if ("CONFIRMED".equals(status)) {
                        IntentUtil.startActivity(RepayActivity.class, order.getId());
                    } else {
                        IntentUtil.startActivity(RewardActivity.class, order.getId(), order.getNurseId(), "NURSE");
                    }
                }
            });
            // The delete link is shown only when activity is set, which keeps the click below from
            // using a null activity.
            holder.deleteText.setVisibility(activity != null ? View.VISIBLE : View.GONE);
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.confirmDeleteOrder(order.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows orders directly, which is why every change to orders must be
            // followed by a notify.
            return orders.size();
        }
    }

    /**
     * Looks up the row's views once when it is inflated, so binding only sets text, visibility and
     * listeners.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView numberText;
        final TextView amountText;
        final TextView statusText;
        final TextView deleteText;
        final TextView questionText;
        final TextView actionText;

        Holder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            numberText = (TextView) itemView.findViewById(R.id.tv_number);
            amountText = (TextView) itemView.findViewById(R.id.tv_amount);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
            questionText = (TextView) itemView.findViewById(R.id.tv_question);
            actionText = (TextView) itemView.findViewById(R.id.tv_action);
        }
    }
}
