/*
 * Lists share-bill groups that the user can join. Each row shows its members' avatars, their
 * joined names, the address and time from the member flagged as master, and how many people are
 * still missing. The bind step first clears every view and then fills them only when the group has
 * members, so a row for an empty group shows nothing and cannot be joined. A tap on the join view
 * is passed out by position to the listener set through setOnJoinClickListener.
 */
package dranodor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.utils.image.ImageLoader;
import modulebase.util.res.ResourceUtil;
import dranodor.R;
import dranodor.net.res.nurse2.GroupListRes;

public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;

    private ArrayList<GroupListRes.GroupListObj> groups = new ArrayList<>();
    private Context context;
    /**
     * Receives join taps; it may stay null, in which case taps do nothing.
     */
    private OnJoinClickListener joinListener;
    private int selectedPosition = 0;

    public GroupListAdapter(ArrayList<GroupListRes.GroupListObj> groups, Resources resources, Context context) {
        this.groups = groups;
        this.context = context;
        this.resources = resources;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 111) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_list, parent, false);
            return new GroupViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GroupViewHolder) {
            final GroupListRes.GroupListObj item = groups.get(position);
            // The views below are cleared before filling because holders are reused; without this
            // a recycled row would keep the avatars, text and join click of another group.
            ArrayList<GroupListRes.GroupListObjDe> shareBillDetailList=item.shareBillDetailList;
            ((GroupViewHolder) holder).imageContainer.removeAllViews();
            ((GroupViewHolder) holder).nameView.setText("");
            ((GroupViewHolder) holder).numView.setText("");
            ((GroupViewHolder) holder).addressView.setText("");
            ((GroupViewHolder) holder).timeView.setText("");
            ((GroupViewHolder) holder).joinView.setOnClickListener(null);
            // A group with no members shows no names, avatars, count or join click.
            if(shareBillDetailList!=null&&shareBillDetailList.size()>0){
                // Names are joined with "、", so members A, B and C give "A、B、C"; the first name is
                // taken as is because nameTmp starts empty.
                String nameTmp="";
                // Members are visited in list order; after the loop the count view shows
                // shareBillSurplusNumber inside the fixed text, so 2 gives 差2人.
                for(int i=0;i<shareBillDetailList.size();i++){
                    final GroupListRes.GroupListObjDe item2 = shareBillDetailList.get(i);
                    // One ImageView is built per member, so a group of three adds three avatars to
                    // the container.
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(ResourceUtil.getDimenPx(R.dimen.padding_35), ResourceUtil.getDimenPx(R.dimen.padding_35));
                    // Each avatar is shifted right by i times padding_20: the first sits at 0, the
                    // second one step in, the third two steps in.
                    params.setMargins(ResourceUtil.getDimenPx(R.dimen.padding_20)*i, 0, 0, 0); // 设置图片外边距
                    imageView.setLayoutParams(params);
                    ImageLoader.loadImage(context, item2.patAvatar, R.mipmap.default_doc_man, imageView);
                    if(TextUtils.isEmpty(nameTmp)){
                        nameTmp=item2.nameShow;
                    }else{
                        nameTmp=nameTmp+"、"+item2.nameShow;
                    }
                    // Address and time come only from the member whose isShareMaster is "Y". If
                    // several match, the last one wins; if none match, these views stay empty.
                    if(TextUtils.equals("Y",item2.isShareMaster)){
                        // 设置其他 TextView 的内容
                        ((GroupViewHolder) holder).addressView.setText(item2.shareOrderShowAddress);
                        ((GroupViewHolder) holder).timeView.setText(item2.doorDateChange);
                    }
                    ((GroupViewHolder) holder).imageContainer.addView(imageView);
                }
                ((GroupViewHolder) holder).nameView.setText(""+nameTmp);
                ((GroupViewHolder) holder).numView.setText("差"+item.shareBillSurplusNumber+"人");
                ((GroupViewHolder) holder).joinView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (joinListener!= null) {
                            joinListener.onJoinClick(position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView addressView;
        private final TextView joinView;
        private final TextView timeView;
        private final TextView numView;
        /**
         * A RelativeLayout, so each avatar's position comes from its left margin rather than from
         * a row layout.
         */
        private final RelativeLayout imageContainer;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            addressView=itemView.findViewById(R.id.tv_address);
            joinView=itemView.findViewById(R.id.tv_join);
            timeView=itemView.findViewById(R.id.tv_time);
            numView=itemView.findViewById(R.id.tv_num);
            imageContainer = itemView.findViewById(R.id.rl_image);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the one layout, which matches the check in onCreateViewHolder.
        return 111;
    }

    /**
     * Implemented by the screen to act on a join tap; position indexes the list passed to the
     * constructor.
     */
    public interface OnJoinClickListener {
        void onJoinClick(int position);
    }

    /**
     * Replaces any earlier listener; passing null makes join taps do nothing.
     */
    public void setOnJoinClickListener(OnJoinClickListener listener) {
        this.joinListener = listener;
    }
}
