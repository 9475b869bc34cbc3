/*
 * Shows a list of doctor cards in a RecyclerView, each with avatar, name, title, department and
 * hospital, service count and a star row built from the doctor's score. getItemViewType gives
 * every row the type 111, which is the only type onCreateViewHolder builds a DocViewHolder for, so
 * every row uses the same layout. onBindViewHolder fills the holder's cached views from the DocRes
 * at that position. It then sets a click handler that calls the optional listener and opens
 * MDocCardActivityNew for that doctor.
 */
package dranodor.ui.adapter.home;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.retrofits.utils.JsonUtil;

import java.util.ArrayList;

import modulebase.utils.image.ImageLoader;
import modulebase.util.common.IntentUtil;
import modulebase.net.res.doc.DocRes;

import dranodor.R;
import dranodor.ui.activity.card.MDocCardActivityNew;

public class DocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private   Context context;
    /**
     * The constructor replaces this with the caller's list, so the adapter reads the same list
     * object the caller holds, and changes to it show once the rows are rebound.
     */
    private ArrayList<DocRes> items = new ArrayList<>();
    private int selectedPosition = -1;
    private OnItemClickListener listener;
     Resources resources;
    public DocAdapter(ArrayList<DocRes> items,Resources resources,Context context) {
        this.items = items;
        this.context = context;
        this.resources = resources;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        // 111 matches the value getItemViewType returns for every position, so each call builds a
        // DocViewHolder from item_home_doc_recomind.
        if (i == 111) {
            holder = new DocViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_doc_recomind, viewGroup, false));
        }
        return holder;
    }
    public interface OnItemClickListener{
        public void onItemClick(int position);
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DocViewHolder) {
            DocRes item = items.get(position);
            // Every bind writes the whole item as JSON to the log at error level under this tag.
            Log.e("timeDetals ch ", JsonUtil.toJson(item));
            DocViewHolder viewHolder = (DocViewHolder) holder;
            // Concatenating with an empty string passes a String to setText, so a null field shows
            // as the text null.
            viewHolder.nameView.setText("" + item.docName);
            viewHolder.titleView.setText("" + item.docTitle);
            // Department and hospital share one line, joined by two spaces.
            viewHolder.hospitalView.setText(item.deptName+"  "+item.hosName);
            viewHolder.countView.setText("服务量:"+item.getServeNum());
            ImageLoader.loadImage(context,item.docAvatar, R.drawable.default_doc_head,viewHolder.avatarView);
            String docScoure =  item.getDocScoure();
            // Stars 2 to 5 follow the score; no score or a score of 1 or less hides the star row
            if (TextUtils.isEmpty(docScoure)){
                viewHolder.starLayout.setVisibility(View.GONE);
            }else {
                viewHolder.starLayout.setVisibility(View.VISIBLE);
                // Example: a score of "3.5" parses to 3.5, fails the >4 test and passes >3, so
                // stars 2 to 4 show and star 5 is hidden; each branch that keeps the row visible
                // sets all four star views, because holders are reused across rows.
                double scoure = Double.parseDouble(docScoure);
                if(scoure>4){
                    viewHolder.star2View.setVisibility(View.VISIBLE);
                    viewHolder.star3View.setVisibility(View.VISIBLE);
                    viewHolder.star4View.setVisibility(View.VISIBLE);
                    viewHolder.star5View.setVisibility(View.VISIBLE);
                }else if (scoure>3){
                    viewHolder.star2View.setVisibility(View.VISIBLE);
                    viewHolder.star3View.setVisibility(View.VISIBLE);
                    viewHolder.star4View.setVisibility(View.VISIBLE);
                    viewHolder.star5View.setVisibility(View.GONE);
                }else   if (scoure>2){
                    viewHolder.star2View.setVisibility(View.VISIBLE);
                    viewHolder.star3View.setVisibility(View.VISIBLE);
                    viewHolder.star4View.setVisibility(View.GONE);
                    viewHolder.star5View.setVisibility(View.GONE);
                }else if (scoure>1){
                    viewHolder.star2View.setVisibility(View.VISIBLE);
                    viewHolder.star3View.setVisibility(View.GONE);
                    viewHolder.star4View.setVisibility(View.GONE);
                    viewHolder.star5View.setVisibility(View.GONE);
                }else {
                    viewHolder.starLayout.setVisibility(View.GONE);
                }
            }

            // The handler is replaced on each bind and uses the position captured here; it
            // notifies the listener first, then hands MDocCardActivityNew and the row's id to
            // IntentUtil.startActivity.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                    IntentUtil.startActivity(MDocCardActivityNew.class,new String[]{items.get(position).id});
                }
            });

        }
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has the same type, so RecyclerView can reuse any holder for any row.
        return 111;
    }
    /**
     * Looks up each child view once when the holder is created, so binding only sets values on
     * cached references.
     */
    public static class DocViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView avatarView;
        private final ImageView star2View,star3View,star4View,star5View;
        private final TextView nameView;
        private final TextView titleView;
        private final TextView hospitalView;
        private final TextView countView;
        private final View starLayout;
        public DocViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rl_health);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            hospitalView = (TextView) itemView.findViewById(R.id.tv_hos);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_head);

            star2View = (ImageView) itemView.findViewById(R.id.iv_star2);
            star3View = (ImageView) itemView.findViewById(R.id.iv_star3);
            star4View = (ImageView) itemView.findViewById(R.id.iv_star4);
            star5View = (ImageView) itemView.findViewById(R.id.iv_star5);
            starLayout = itemView.findViewById(R.id.ll_star);
        }
    }
}
