/*
 * Adapter that shows vaccine classifications as rows, each with a name, an icon loaded by
 * ImageLoader and an underline. The row at selectedIndex gets the underline and darker text. There
 * is a single view type. A row tap reports its position and classification to
 * OnClassificationClickListener.
 */
package com.lorleren.vaccine.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorleren.vaccine.AppResources;
import com.lorleren.vaccine.net.res.VaccineListRes;

import java.util.ArrayList;

import modulebase.utils.image.ImageLoader;

/**
 * description: 疫苗分类数据
 */
public class VaccineClassificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    Resources resources;
    private OnClassificationClickListener itemClickListener;
    /**
     * The constructor replaces this empty list with the caller's list. The adapter then reads the
     * caller's list, so changes there appear after a notify call.
     */
    private ArrayList<VaccineListRes.VaccineList> classifications = new ArrayList<>();
    /**
     * -1 matches no position, so no row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public VaccineClassificationAdapter(ArrayList<VaccineListRes.VaccineList> allDoctors, Resources r, Context context) {
        this.classifications = allDoctors;
        this.context = context;
        this.resources = r;

    }

    /**
     * Rebinds every row, so both the old and the new selection repaint; for example, moving from 2
     * to 5 hides row 2's line and shows row 5's.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses type 111, so onCreateViewHolder always reaches the inflate branch.
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            View view = View.inflate(context, AppResources.Layout.item_vaccine_service_item_list, null);
            return new ClassificationViewHolder(view);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ClassificationViewHolder) {
            final VaccineListRes.VaccineList classification = classifications.get(position);
            String name = classification.classificationName;
            // A null or empty name binds "" so a reused holder does not keep the previous row's
            // name.
            if (TextUtils.isEmpty(name)) {
                ((ClassificationViewHolder) holder).nameView.setText("");
            } else {
                ((ClassificationViewHolder) holder).nameView.setText(name);
            }
            // Both branches set the line visibility and the text color, because holders are reused
            // across positions.
            if (selectedIndex == position) {
                ((ClassificationViewHolder) holder).lineView.setVisibility(View.VISIBLE);
                ((ClassificationViewHolder) holder).nameView.setTextColor(Color.parseColor("#333333"));
            } else {
                ((ClassificationViewHolder) holder).lineView.setVisibility(View.GONE);
                ((ClassificationViewHolder) holder).nameView.setTextColor(Color.parseColor("#888888"));
            }
            String url = classification.classificationIcon;
            // The launcher mipmap is passed as the default image for this icon URL, which may be
            // null or empty.
            ImageLoader.loadImage(context, url, AppResources.Mipmap.ic_launcher, ((ClassificationViewHolder) holder).iconView);
            ((ClassificationViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // position is fixed when the row is bound; the item is looked up again in
                        // classifications at click time.
                        itemClickListener.onClassificationClick(position, classifications.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count is the size of the shared list; no extra rows are added.
        return classifications.size();
    }

    public void setItemClickListener(OnClassificationClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnClassificationClickListener {
        void onClassificationClick(int position, Object object);
    }

    public static class ClassificationViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView iconView;
        private final View lineView;
        private RelativeLayout itemLayout;

        public ClassificationViewHolder(View rootView) {
            super(rootView);
            nameView = rootView.findViewById(AppResources.Id.tv_name);
            iconView = rootView.findViewById(AppResources.Id.im_pic);
            itemLayout = rootView.findViewById(AppResources.Id.rv_item);
            lineView = rootView.findViewById(AppResources.Id.view_line);
        }
    }
}
