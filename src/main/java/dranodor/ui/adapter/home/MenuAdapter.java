/*
 * Shows home-screen menu entries in a RecyclerView, each with a name and an icon picked from a
 * fixed set of identification codes. As in the doctor list, getItemViewType returns 111 for every
 * row, and onCreateViewHolder builds a MenuViewHolder for that type only. A row click only reports
 * the position to a listener given through setListener; the adapter itself opens nothing.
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

import dranodor.R;
import modulebase.net.res.check.CheckIsShowRes;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private   Context context;
    /**
     * The constructor replaces this with the caller's list, so the adapter shows whatever that
     * list holds when it is rebound.
     */
    private ArrayList<CheckIsShowRes.CheckIsShowObj2> items = new ArrayList<>();
    private int selectedPosition = -1;
    private MenuAdapter.OnItemClickListener listener;
     Resources resources;
    public MenuAdapter(ArrayList<CheckIsShowRes.CheckIsShowObj2> items, Resources resources,Context context) {
        this.items = items;
        this.context = context;
        this.resources = resources;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        if (i == 111) {
            // Inflates item_home_menu against the parent with attachToRoot false; RecyclerView
            // attaches the row itself.
            holder = new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_menu, viewGroup, false));
        }
        return holder;
    }
    public interface OnItemClickListener{
        public void onItemClick(int position);
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MenuViewHolder) {
            CheckIsShowRes.CheckIsShowObj2 item = items.get(position);
            // Each bind logs the item as JSON at error level.
            Log.e("timeDetals ch ", JsonUtil.toJson(item));
            MenuViewHolder viewHolder = (MenuViewHolder) holder;
            // The empty-string prefix turns the name into a String, so a null name shows as the
            // text null.
            viewHolder.nameView.setText("" + item.menuName);
            // The menu icon is chosen by the menu's identification code
            if (TextUtils.equals("2000001",item.identificationCode)){
                // Codes outside 2000001 to 2000008 clear the icon view so a reused row shows no
                // old icon.
                viewHolder.iconView.setImageResource(R.drawable.icon_doctor_online2);
            }else if (TextUtils.equals("2000002",item.identificationCode)){
                viewHolder.iconView.setImageResource(R.drawable.icon_nurse_to_door2);
            }else if (TextUtils.equals("2000003",item.identificationCode)){
                viewHolder.iconView.setImageResource(R.drawable.icon_drug_continue);
            }else if (TextUtils.equals("2000004",item.identificationCode)){
                viewHolder.iconView.setImageResource(R.drawable.home_icon_consultation);
            }else if (TextUtils.equals("2000005",item.identificationCode)){
                viewHolder.iconView.setImageResource(R.drawable.icon_support_worker);
            }else if (TextUtils.equals("2000006",item.identificationCode)){
                viewHolder.iconView.setImageResource(R.drawable.icon_main_nurse_consult);
            }else if (TextUtils.equals("2000007",item.identificationCode)){
                viewHolder.iconView.setImageResource(R.drawable.icon_main_vaccine);
            }else if (TextUtils.equals("2000008",item.identificationCode)){
                viewHolder.iconView.setImageResource(R.drawable.home_icon_medical_consult);
            }else {
                // A null identificationCode also lands here, since TextUtils.equals is false when
                // only one side is null.
                viewHolder.iconView.setImageDrawable(null);
            }
            // The listener field is read at click time, so a listener passed to setListener after
            // binding still receives clicks; with none set, the click does nothing.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

        }
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * Can be called before or after the list is shown; it replaces any earlier listener.
     */
    public void setListener(OnItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }
    @Override
    public int getItemViewType(int position) {
        // Same type for every row, matching the one case onCreateViewHolder handles.
        return 111;
    }
    /**
     * Holds the row's root, name and icon views, found once when the holder is created.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView  iconView;
        private final TextView nameView;
        public MenuViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rl_health);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }
}
