/*
 * Shows a list of menu entries in a RecyclerView, each row built from item_home_menu3 with the
 * entry's name and an icon picked by its identificationCode. Every position has view type 111, so
 * onCreateViewHolder always inflates a MenuViewHolder. The entry with code 4000001 also shows a
 * count badge whose value comes from setBadgeCount, which rebinds all rows. A tap on a row reports
 * the bound position to the OnMenuClickListener, which may be set at any time because it is read
 * when the tap happens.
 */
package maccount.ui.menu;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import maccount.R;
import modulebase.net.res.check.CheckIsShowRes.CheckIsShowObj2;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    Resources resources;
    /**
     * The constructor replaces this with the caller's list itself, not a copy; the adapter reads
     * it on every count and bind, so edits to that list show once a notify call runs.
     */
    private ArrayList<CheckIsShowObj2> items = new ArrayList<>();
    private OnMenuClickListener listener;
    private int selectedIndex = -1;
    /**
     * Zero hides the badge; any other value, negative included, is shown as its decimal text.
     */
    private int badgeCount = 0;

    /**
     * notifyDataSetChanged is needed because only the bind step reads badgeCount; without it the
     * badge keeps its old value until the row is next bound.
     */
    public void setBadgeCount(int count) {
        this.badgeCount = count;
        notifyDataSetChanged();
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnMenuClickListener {
        void onMenuClick(int index);
    }

    public MenuAdapter(ArrayList<CheckIsShowObj2> items, Resources R, Context context) {
        this.items = items;
        this.context = context;
        resources = R;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only 111 is handled and any other type leaves viewHolder null; getItemViewType returns
        // 111 for every position, so this case always matches.
        switch (viewType) {
            case 111:
                View view = LayoutInflater.from(context).inflate(R.layout.item_home_menu3, parent, false);
                viewHolder = new MenuViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type check skips binding for any holder not made by this adapter's single case.
        if (viewHolder instanceof MenuViewHolder) {
            CheckIsShowObj2 item = items.get(position);
            Log.e("timeDetals ch ", com.retrofits.utils.JsonUtil.toJson(item));
            MenuViewHolder holder = (MenuViewHolder) viewHolder;
            // Concatenation with an empty string turns a null menuName into the text null instead
            // of throwing.
            holder.nameView.setText(item.menuName + "");
            // Badge and icon are reset first because RecyclerView reuses holders; without this a
            // recycled row could keep the badge or icon of the entry it last showed.
            holder.countView.setVisibility(View.GONE);
            holder.iconView.setImageDrawable(null);
            // Codes are compared as strings with TextUtils.equals, which accepts a null
            // identificationCode. A null or unmatched code leaves the icon empty.
            if (TextUtils.equals("4000001", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_my_consult);
                // Example: after setBadgeCount(3) this row shows 3; after setBadgeCount(0) it
                // stays hidden from the reset above.
                if (badgeCount != 0) {
                    holder.countView.setVisibility(View.VISIBLE);
                    holder.countView.setText(String.valueOf(badgeCount));
                }
            }else if (TextUtils.equals("4000002", item.identificationCode)){
                holder.iconView.setImageResource(R.drawable.mine_my_net_outpatient);
            } else if (TextUtils.equals("4000003", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_ai_consult);
            } else if (TextUtils.equals("4000004", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.mine_my_recipe);
            } else if (TextUtils.equals("4000005", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.mine_drug_pre);
            } else if (TextUtils.equals("4000006", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_nurse_order);
            } else if (TextUtils.equals("4000007", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_shop2);
            } else if (TextUtils.equals("4000008", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_pay_record);
            } else if (TextUtils.equals("4000009", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_health_record);
            } else if (TextUtils.equals("4000010", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_invoice);
            } else if (TextUtils.equals("4000011", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_pat);
            } else if (TextUtils.equals("4000012", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_connect_service);
            } else if (TextUtils.equals("4000013", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_about_us);
            } else if (TextUtils.equals("4000014", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_share_app);
            } else if (TextUtils.equals("4000015", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_healthcare1);
            } else if (TextUtils.equals("4000016", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_mine_feedback);
            }  else if (TextUtils.equals("4000017", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_support);
            }  else if (TextUtils.equals("4000018", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icons_mine_register);
            }  else if (TextUtils.equals("4000019", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_mine_insurance);
            }  else if (TextUtils.equals("4000020", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_mine_pointsp);
            }  else if (TextUtils.equals("4000021", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_mine_coupon);
            }  else if (TextUtils.equals("4000022", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_mine_questionnaire);
            }  else if (TextUtils.equals("4000023", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_mine_qualification);
            }  else if (TextUtils.equals("4000024", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_mine_clean);
            }  else if (TextUtils.equals("4000025", item.identificationCode)) {
                holder.iconView.setImageResource(R.drawable.icon_mine_group);
            }
            // A new listener replaces the old one on every bind, so the position captured here is
            // the one from the latest bind of this holder.
            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, taps are ignored.
                    if (listener != null) {
                        listener.onMenuClick(position);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor, so that list must not be null.
        return items.size();
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }


    /**
     * Holds the four views found in the item layout; row is the view that takes the click.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        private final View row;
        private final ImageView iconView;
        private final TextView nameView;
        private final TextView countView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.rl_health);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        }


    }
}
