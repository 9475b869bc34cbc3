/*
 * Lists YyghYyysVo items in a RecyclerView, one row each, and hands a tapped row's item to
 * page.selectDoctor. setData swaps in a new list and redraws. onBindViewHolder fills the name
 * line, the department line and, while open is set, the first WsScheme of the item. The docs flag
 * together with each item's isDoc decides whether the name line shows the doctor with title or the
 * department name. setOpen only stores the flag, so rows already on screen change only when they
 * are bound again, for example after setData.
 */
package mroom.ui.adapter.registered;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mroom.R;
import mroom.net.res.registered.WsScheme;
import mroom.net.res.registered.YyghYyysVo;
import mroom.ui.doctor.RegisterDoctorListPage;

/**
 * The doctors or departments of RegisterDoctorListPage: name (with title for a doctor) and
 * department; open shows the first session under each; a tap hands the row to the page.
 */
public class RegisterDocAdapter extends RecyclerView.Adapter<RegisterDocAdapter.Holder> {

    private final Context context;
    /**
     * When false, every row shows ksmc as its name, even for items whose isDoc is true.
     */
    private final boolean docs;
    private final RegisterDoctorListPage page;
    /**
     * Read only in onBindViewHolder, and setOpen does not call notifyDataSetChanged.
     */
    private boolean open;
    private List<YyghYyysVo> list = new ArrayList<>();

    public RegisterDocAdapter(Context context, boolean docs, RegisterDoctorListPage page) {
        this.context = context;
        this.docs = docs;
        this.page = page;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setData(List<YyghYyysVo> data) {
        // A null list becomes an empty one, so getItemCount and getListSize return 0 instead of
        // throwing. A non-null list is kept as given, not copied, so later changes to it reach
        // this adapter.
        list = data == null ? new ArrayList<YyghYyysVo>() : data;
        notifyDataSetChanged();
    }

    public int getListSize() {
        return list.size();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.mroom_item_register_doc, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final YyghYyysVo vo = list.get(position);
        // Both conditions must hold for the doctor form "ysxm  zc". Otherwise the line shows ksmc,
        // which deptTv below repeats.
        holder.nameTv.setText(docs && vo.isDoc() ? vo.ysxm + "  " + vo.zc : vo.ksmc);
        holder.deptTv.setText(vo.ksmc);
        List<WsScheme> schemes = vo.getWsSchemes();
        // Only the first session is shown. A null or empty list hides the view, so a recycled
        // holder does not keep the text of a row it showed before.
        if (open && schemes != null && !schemes.isEmpty()) {
            WsScheme scheme = schemes.get(0);
            holder.schemeTv.setText(scheme.pbrq + " " + scheme.sxw + "  剩余" + scheme.syhs);
            holder.schemeTv.setVisibility(View.VISIBLE);
        } else {
            holder.schemeTv.setVisibility(View.GONE);
        }
        // The listener is set again on every bind and captures this position's vo, so a recycled
        // holder never reports the item it held before.
        holder.itemView.setOnClickListener(v -> page.selectDoctor(vo));
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView nameTv, deptTv, schemeTv;

        Holder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.doc_name_tv);
            deptTv = view.findViewById(R.id.doc_dept_tv);
            schemeTv = view.findViewById(R.id.doc_scheme_tv);
        }
    }
}
