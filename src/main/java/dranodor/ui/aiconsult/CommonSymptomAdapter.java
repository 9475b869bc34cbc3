/*
 * Shows common symptoms in sections: each RecyclerView row is one CommonSymptomDetails group with
 * its name and a TagFlowLayout of its SymptomDetails tags. onBindViewHolder gives each row a fresh
 * TagAdapter over the group's key list and a tag click handler. A tapped tag is looked up by group
 * position and tag position, then handed to the OnSymptomClickListener set with
 * setOnSymptomClickListener, if one is set.
 */
package dranodor.ui.aiconsult;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.aiConsult.CommonSymptomRes;

/**
 * @desc 选择常见症状问诊保存的适配器
 */
public class CommonSymptomAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<CommonSymptomRes.CommonSymptomDetails> symptomGroups = new ArrayList<>();
    private OnSymptomClickListener listener;

    public interface OnSymptomClickListener {
        void onSymptomSelected(CommonSymptomRes.SymptomDetails symptom);
    }

    public CommonSymptomAdapter(Context context, ArrayList<CommonSymptomRes.CommonSymptomDetails> data) {
        this.context = context;
        this.symptomGroups = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout, so viewType is ignored.
        return new DepartmentViewHolder(View.inflate(context, R.layout.item_choose_department, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DepartmentViewHolder) {
            CommonSymptomRes.CommonSymptomDetails details = symptomGroups.get(position);
            String departmentName = details.getGroupName();
            DepartmentViewHolder viewHolder = (DepartmentViewHolder) holder;
            viewHolder.departmentNameText.setText(departmentName);

            final ArrayList<CommonSymptomRes.SymptomDetails> keyList = details.getKeyList();
            // A new TagAdapter is built on every bind, so a recycled row always shows the tags of
            // the group it is now bound to.
            viewHolder.flowLayout.setAdapter(new TagAdapter<CommonSymptomRes.SymptomDetails>(keyList) {
                @Override
                public View getView(FlowLayout parent, int position, CommonSymptomRes.SymptomDetails symptom) {
                    View itemView = View.inflate(context, R.layout.item_department_tv, null);
                    TextView tv = (TextView) itemView.findViewById(R.id.tv_tag);
                    tv.setText(symptom.getSymptomName());
                    // The TextView is detached from its inflated wrapper so it can be returned and
                    // added to the flow layout, because Android refuses to add a view that already
                    // has a parent.
                    ViewGroup parent1 = (ViewGroup) tv.getParent();
                    if (parent1 != null) {
                        parent1.removeAllViews();
                    }
                    return tv;
                }
            });
            /**
             * 症状标签点击事件
             */
            viewHolder.flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position1, FlowLayout parent) {
                    if (listener != null) {
                        // position is the outer row captured at bind time and position1 is the tag
                        // index within it; for example, group 2 and tag 0 select the first symptom
                        // of the third group.
                        CommonSymptomRes.SymptomDetails symptom = symptomGroups.get(position).getKeyList().get(position1);
                        listener.onSymptomSelected(symptom);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return symptomGroups.size();
    }

    public void setOnSymptomClickListener(OnSymptomClickListener listener) {
        this.listener = listener;
    }

    class DepartmentViewHolder extends RecyclerView.ViewHolder {
        private TagFlowLayout flowLayout;
        private TextView departmentNameText;

        public DepartmentViewHolder(View itemView) {
            super(itemView);
            flowLayout = itemView.findViewById(R.id.flow_layout);
            departmentNameText = itemView.findViewById(R.id.tv_department1);
        }
    }
}
