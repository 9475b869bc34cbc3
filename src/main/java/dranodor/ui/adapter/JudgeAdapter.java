/*
 * Builds the rating form for a list of services, one row each with the service name, a star bar, a
 * grid of tags and a comment box. Every input writes straight back into the matching
 * AddJudgeReq.AddJudgeObj in judgeObjs: the stars as a whole-number string, the chosen tags and
 * the comment text. The list itself therefore holds the answers. Changing the stars also shows a
 * label from getRatingLabel and rebuilds the tag grid from the item's current choices.
 */
package dranodor.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.req.nurse2.AddJudgeReq;

public class JudgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Resources resources;

    private ArrayList<AddJudgeReq.AddJudgeObj> judgeObjs = new ArrayList<>();
    private Activity activity;
    private int selectedIndex = -1;

    /**
     * Keeps the caller's list itself, not a copy, so the caller sees each item's star, tags and
     * content as the user edits them.
     */
    public JudgeAdapter(ArrayList<AddJudgeReq.AddJudgeObj> judgeObjs, Resources resources, Activity activity) {
        this.judgeObjs = judgeObjs;
        this.activity = activity;
        this.resources = resources;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 111) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse_judge2, parent, false);
            return new JudgeViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Holders are kept out of the recycle pool, so a holder is not passed to another row while
        // it still carries this row's text watcher and rating listener.
        holder.setIsRecyclable(false);
        if (holder instanceof JudgeViewHolder) {
            // star is read once here and applied to the bar at the end of the bind; it must hold a
            // number, because Float.parseFloat throws on null or on other text.
            final AddJudgeReq.AddJudgeObj item = judgeObjs.get(position);
            ((JudgeViewHolder) holder).serviceNameView.setText(item.serviceName);
            //星级

            final String star=item.star;

            // 标签相关
            final RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            final ArrayList<String> tags = item.tagsCanChoose;
            // Items with no tag list get no layout manager or adapter here.
            if(tags!=null){
                ((JudgeViewHolder) holder).tagsView.setLayoutManager(layoutManager);
                final TagsAdapter tagsAdapter = new TagsAdapter(tags, this.resources, this.activity, ((JudgeViewHolder) holder).tagsView);
                // Prefills the grid from the item's saved choices, so a rebind keeps what was
                // picked.
                tagsAdapter.setSelectedTags(item.tagsChoosed);
                ((JudgeViewHolder) holder).tagsView.setAdapter(tagsAdapter);
                tagsAdapter.setOnTagsChangedListener(new TagsAdapter.OnTagsChangedListener() {
                    @Override
                    public void onTagsChanged() {
                        // Reads the item by the position captured at bind time and stores the
                        // adapter's current selection on it.
                        AddJudgeReq.AddJudgeObj item = judgeObjs.get(position);
                        item.tagsChoosed = tagsAdapter.getSelectedTags();
                        judgeObjs.set(position, item);
                    }
                });
            }
            //评论
            ((JudgeViewHolder) holder).contentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The whole text is read from the EditText on each change, so content holds
                    // the box's full text after every edit.
                    String content = ((JudgeViewHolder) holder).contentEdit.getText().toString();
                    AddJudgeReq.AddJudgeObj item = judgeObjs.get(position);
                    if (content!=null){
                        item.content=content;
                    }else {
                        item.content="";
                    }
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            ((JudgeViewHolder) holder).ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    ((JudgeViewHolder) holder).accessView.setVisibility(View.VISIBLE);
                    ((JudgeViewHolder) holder).accessView.setText(getRatingLabel(rating));
                    AddJudgeReq.AddJudgeObj item = judgeObjs.get(position);
                    // Stars are stored as text truncated to a whole number, so a rating of 3.5
                    // becomes "3".
                    item.setStar(""+(int)rating);
                    judgeObjs.set(position,item); // 更新评分

                    final ArrayList<String> tags = item.tagsCanChoose; // 获取可选标签
                    if (tags != null) {
                        ((JudgeViewHolder) holder).tagsView.setLayoutManager(layoutManager);
                        // 创建适配器并设置
                        final TagsAdapter tagsAdapter = new TagsAdapter(tags, resources, activity, ((JudgeViewHolder) holder).tagsView);
                        tagsAdapter.setSelectedTags(item.tagsChoosed); // 设置已选择的标签
                        ((JudgeViewHolder) holder).tagsView.setAdapter(tagsAdapter);
                        tagsAdapter.setOnTagsChangedListener(new TagsAdapter.OnTagsChangedListener() {
                            @Override
                            public void onTagsChanged() {
                                AddJudgeReq.AddJudgeObj item2 = judgeObjs.get(position);
                                item2.tagsChoosed = tagsAdapter.getSelectedTags();
                                judgeObjs.set(position, item2);
                            }
                        });
                    }
                }
            });
            ((JudgeViewHolder) holder).ratingBar.setRating(Float.parseFloat(star));
        }
    }

    @Override
    public int getItemCount() {
        return judgeObjs.size();
    }

    public static class JudgeViewHolder extends RecyclerView.ViewHolder {
        private final TextView serviceNameView;
        private final TextView accessView;

        private final EditText contentEdit;
        private final RecyclerView tagsView;
        private final RatingBar ratingBar;

        public JudgeViewHolder(@NonNull View itemView) {
            super(itemView);
            serviceNameView = itemView.findViewById(R.id.tv_service_name);
            accessView = itemView.findViewById(R.id.access_tv);
            contentEdit = itemView.findViewById(R.id.et_content);
            tagsView = itemView.findViewById(R.id.rc_tags);
            ratingBar = itemView.findViewById(R.id.access_rb);
        }
    }
    /**
     * Turns a rating into its label after truncating it to an int: 2.9 gives case 2, and 0 or
     * anything above 5 gives an empty string.
     */
    public String getRatingLabel(float rating) {
        switch ((int) rating) {
            case 1:
                return "不满意";
            case 2:
                return "不太满意";
            case 3:
                return "一般";
            case 4:
                return "比较满意";
            case 5:
                return "特别满意";
            default:
                return "";
        }
    }
    @Override
    public int getItemViewType(int position) {
        return 111;
    }

}
