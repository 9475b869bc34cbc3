/*
 * Renders AI consultation orders, one row per AiConsultList, and turns each order's status and
 * consultStatus into which buttons show, what the action button says and which screen a tap opens.
 * onBindViewHolder sets the symptom, status name, date and price, then chooses visibility and
 * labels. The click handlers are created on each bind and reuse the same status and consultStatus
 * values. Screens are opened through IntentUtil.startActivity with order fields as arguments. The
 * adapter keeps the caller's list rather than a copy.
 */
package dranodor.ui.aiconsult;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.util.common.DateUtil;
import modulebase.util.common.IntentUtil;

import dranodor.R;
import dranodor.net.req.aiConsult.ConsultStartReq;
import dranodor.net.res.aiConsult.AiConsultListRes;
import dranodor.net.res.aiConsult.ConsultStartRes;
import dranodor.ui.activity.ai_consult.AiConsultStartActivity;
import dranodor.ui.activity.ai_consult.ConsultHistoryActivity;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.ui.activity.nurse.NurseServiceEvaluateActivity;

/**
 * @desc AI问诊订单的适配器
 */
public class AiConsultOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    Resources resources;
    private ArrayList<AiConsultListRes.AiConsultList> orderList = new ArrayList<>();
    private int selectedIndex = -1;

    public interface OnConsultActionListener {

    }

    private OnConsultActionListener listener;

    public AiConsultOrderAdapter(ArrayList<AiConsultListRes.AiConsultList> data, Resources r, Context context) {
        this.orderList = data;
        this.context = context;
        this.resources = r;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the single order row type 111, so onCreateViewHolder's null branch
        // is not reached.
        return 111;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 111) {
            RecyclerView.ViewHolder holder = new ConsultOrderViewHolder(View.inflate(context, R.layout.item_ai_consult_order, null));
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ConsultOrderViewHolder) {
            final AiConsultListRes.AiConsultList order = orderList.get(position);
            String symptom = order.getSymptom();//症状
            // TextUtils.isEmpty treats null and the empty string alike, so the symptom line is
            // hidden for both.
            if (TextUtils.isEmpty(symptom)) {
                ((ConsultOrderViewHolder) holder).symptomText.setVisibility(View.GONE);
            } else {
                ((ConsultOrderViewHolder) holder).symptomText.setVisibility(View.VISIBLE);
                ((ConsultOrderViewHolder) holder).symptomText.setText("咨询症状：" + symptom);
            }

            final String status = order.getStatus();//状态
            String consultStatus = order.getConsultStatus();//咨询状态
            // The detail button shows for status 1, 2 or 3, except status 1 with an empty
            // consultStatus (the case labelled as starting a consultation); any other status, null
            // included, hides it.
            if (TextUtils.equals(status, "2") || TextUtils.equals(status, "3") || TextUtils.equals(status, "1")) {
                ((ConsultOrderViewHolder) holder).detailButton.setVisibility(View.VISIBLE);//查看问诊记录
                if (TextUtils.equals("1", status) && TextUtils.isEmpty(consultStatus)) {
                    ((ConsultOrderViewHolder) holder).detailButton.setVisibility(View.GONE);
                }
            } else {
                ((ConsultOrderViewHolder) holder).detailButton.setVisibility(View.GONE);
            }

            // Action button by status: 0 shows the pay label, 1 shows start or continue depending
            // on whether consultStatus is empty, 2 shows the evaluate label, and anything else
            // hides it. Example: status "1" with consultStatus "" hides the detail button and
            // shows 开始问诊, while status "3" shows the detail button and no action button.
            if (TextUtils.equals("0", status)) {
                //待支付
                ((ConsultOrderViewHolder) holder).payButton.setVisibility(View.VISIBLE);
                ((ConsultOrderViewHolder) holder).payButton.setText("付款");
            } else {
                ((ConsultOrderViewHolder) holder).payButton.setVisibility(View.VISIBLE);
                if (TextUtils.equals("1", status)) {
                    //问诊中
                    if (TextUtils.isEmpty(consultStatus)) {
                        ((ConsultOrderViewHolder) holder).payButton.setText("开始问诊");
                    } else {
                        ((ConsultOrderViewHolder) holder).payButton.setText("继续问诊");
                    }
                } else if (TextUtils.equals("2", status)) {
                    ((ConsultOrderViewHolder) holder).payButton.setText("评价");
                } else {
                    ((ConsultOrderViewHolder) holder).payButton.setVisibility(View.GONE);
                }
            }
            String statusName = order.getStatusName();//状态名称-不可点击
            ((ConsultOrderViewHolder) holder).statusNameText.setText(statusName);
            String createTime1 = order.getCreateTime();//创建时间
            ((ConsultOrderViewHolder) holder).dateText.setText(DateUtil.formatTime(createTime1));
            // The price goes through DateUtil.formatPrice before being wrapped in the price label
            // and the per-visit suffix.
            String orderPrice = order.getOrderPrice();//订单价格
            ((ConsultOrderViewHolder) holder).priceText.setText("咨询价格：￥" + DateUtil.formatPrice(orderPrice) + "/次");
            ((ConsultOrderViewHolder) holder).detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appending an empty string turns the order number into a String for the
                    // extras.
                    IntentUtil.startActivity(ConsultHistoryActivity.class, order.getOrderNumber() + "", order.getAbbr(), order.getSymptomId(), order.getLoginUserId(), order.csex);
                }
            });
            //开始问诊
            ((ConsultOrderViewHolder) holder).payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These branches follow the same status and consultStatus tests as the label
                    // above, so the screen opened matches the text the user tapped; statuses that
                    // hide the button have no branch.
                    if (TextUtils.equals("0", status)) {
                        //待付款
                        ConsultStartReq req = new ConsultStartReq();
                        req.setSymptomId(order.getSymptomId());
                        req.setBirth(order.getBirth());
                        req.setSex(order.getCsex());
                        req.setWho(order.getWho());
                        req.setOrderNumber(order.getOrderNumber());
                        req.setLoginUserId(order.getLoginUserId());
                        IntentUtil.startActivity(NursePayActivity.class, req, DateUtil.formatPrice(order.getOrderPrice()) + "", order.getOrderNumber(), "0", "444");
                    } else if (TextUtils.equals("1", status)) {
                        //进行中-开始问诊
                        if (TextUtils.isEmpty(consultStatus)) {
                            // A consultation not yet started opens the start screen from the
                            // order's symptom id, order number, sex, birth and who fields.
                            IntentUtil.startActivity(AiConsultStartActivity.class, order.symptomId + "", order.orderNumber, order.csex, order.birth, order.who);
                        } else {
                            //进行中-继续问诊
                            ConsultStartRes.ConsultStart question = order.getQuestionNext();
                            IntentUtil.startActivity(AiConsultStartActivity.class, question, question.getSymptomName(), question.getOrderNumber());
                        }
                    } else if (TextUtils.equals("2", status)) {
                        //待评价
                        IntentUtil.startActivity(NurseServiceEvaluateActivity.class, order.getOrderNumber() + "", "1", "444");
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    public void setOnConsultActionListener(OnConsultActionListener listener) {
        this.listener = listener;
    }

    /**
     * 数据展示
     */
    public static class ConsultOrderViewHolder extends RecyclerView.ViewHolder {

        TextView statusNameText;
        TextView dateText;
        TextView symptomText;
        TextView priceText;
        TextView payButton;
        TextView detailButton;

        public ConsultOrderViewHolder(View itemView) {
            super(itemView);
            statusNameText = (TextView) itemView.findViewById(R.id.tv_type);//状态
            dateText = (TextView) itemView.findViewById(R.id.tv_service_date);//服务日期
            symptomText = (TextView) itemView.findViewById(R.id.tv_service_symptom);//服务症状
            priceText = (TextView) itemView.findViewById(R.id.tv_service_price);//服务价格
            payButton = (TextView) itemView.findViewById(R.id.tv_pay);//开始问诊
            detailButton = (TextView) itemView.findViewById(R.id.tv_check_detail);//查看问诊记录
        }
    }
}
