/*
 * Serves two view types: address rows for indexes below addresses.size() and, while loadMore is
 * true, one footer row at index addresses.size(). getItemCount adds the footer, getItemViewType
 * picks TYPE_MORE for that last index, and binding skips any holder that is not a Holder. Row,
 * edit and delete taps pass only the bound position to the optional OnItemClickListener, so the
 * owner indexes its own list. Only setLoadMore redraws; the other flags take effect at the next
 * bind.
 */
package dranodor.ui.adapter.nurse;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.AddressListRes;

/**
 * The service addresses: a tap chooses one, edit and delete act on it. In search mode the rows
 * have no edit and delete; with the distance flag each row shows its distance note. While more
 * pages load, a last row says so.
 */
public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The footer type; ordinary address rows use 0.
     */
    private static final int TYPE_MORE = 1;
    /**
     * The caller's list itself, so the footer index follows its current size.
     */
    private final ArrayList<AddressListRes.AddressDetails> addresses;
    private boolean distanceFlag;
    private boolean searchMode;
    private boolean loadMore;
    private OnItemClickListener listener;

    public AddressAdapter(ArrayList<AddressListRes.AddressDetails> addresses, Resources resources, Activity activity) {
        this.addresses = addresses;
    }

    public void setDistanceFlag(boolean distanceFlag) {
        this.distanceFlag = distanceFlag;
    }

    /**
     * One way only: nothing here turns search mode back off.
     */
    public void setSearchMode() {
        searchMode = true;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        // The redraw adds or removes the footer row as the flag changes.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 addresses and loadMore true the count is 4, and position 3 gets TYPE_MORE; with
        // loadMore false the count is 3, so position 3 is never bound.
        return position == addresses.size() ? TYPE_MORE : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_MORE) {
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; the footer
            // has no fields to bind.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_nurse_load_more, parent, false)) {
            };
        }
        return new Holder(inflater.inflate(R.layout.item_nurse_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // The footer holder has nothing to fill, and addresses.get would fail at its index.
        if (!(viewHolder instanceof Holder)) {
            return;
        }
        Holder holder = (Holder) viewHolder;
        AddressListRes.AddressDetails details = addresses.get(position);
        // Province, city and country are followed by spaces, but street and detailAddress run
        // together: for parts P, C, D, S and N the text is "P C D SN".
        holder.addressText.setText(details.getProvinceName() + " " + details.getCityName() + " "
                + details.getCountryName() + " " + details.getStreet() + details.getDetailAddress());
        // The message is always set but only shown when distanceFlag is on.
        holder.messageText.setText(details.getMessage());
        holder.messageText.setVisibility(distanceFlag ? View.VISIBLE : View.GONE);
        // Visibility is set both ways on each bind, so recycled rows follow the current
        // searchMode.
        holder.editText.setVisibility(searchMode ? View.GONE : View.VISIBLE);
        holder.deleteText.setVisibility(searchMode ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the one from bind time, reported as it was then.
                    listener.onItemClick(position);
                }
            }
        });
        holder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemEdit(position);
                }
            }
        });
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDelete(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size() + (loadMore ? 1 : 0);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemEdit(int position);

        void onItemDelete(int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView addressText;
        final TextView messageText;
        final TextView editText;
        final TextView deleteText;

        Holder(View itemView) {
            super(itemView);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            messageText = (TextView) itemView.findViewById(R.id.tv_message);
            editText = (TextView) itemView.findViewById(R.id.tv_edit);
            deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }
}
