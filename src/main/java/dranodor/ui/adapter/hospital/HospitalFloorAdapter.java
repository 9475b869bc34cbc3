/*
 * Shows a hospital's floors as one flat list of FloorItem rows, where each row is either a floor
 * heading or an entry on that floor. Every row uses the mdoc_item_hos_floor layout, and
 * bindFloorRow checks isGroup to show either the group part or the child part of that layout. A
 * separate head view, made from the same layout with its child part hidden, is labelled by
 * onBindHeadView from the item at a group position.
 */
package dranodor.ui.adapter.hospital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.ExpandRecyclerAdapter;
import com.list.library.bean.ExpandItem;

import dranodor.R;
import dranodor.ui.bean.FloorItem;

public class HospitalFloorAdapter extends ExpandRecyclerAdapter<FloorItem> {
    @Override
    protected int getDataSize() {
        // Counts every flat row, headings and entries alike.
        return list.size();
    }

    @Override
    public View onCreateHeadView(Context ctx) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.mdoc_item_hos_floor,null);
        view.findViewById(R.id.chiled_view).setVisibility(View.GONE);
        return view;
    }

    @Override
    protected BaseRecyclerAdapter.ViewHolder onCreateItemHolder(ViewGroup parent, int groupType) {
        // The row type is not used; every row gets the same holder type.
        return createGroupViewHolder(parent,groupType);
    }

    @Override
    protected void onBindItemHolder(BaseRecyclerAdapter.ViewHolder holder, int position) {
        bindFloorRow((FloorViewHolder) holder,position);
    }

    @Override
    public void onGroupExpand(int groupPosition, boolean isExpand) {

    }

    @Override
    public void onBindHeadView(int groupPosition, View headView) {
        // Indexes the same flat list with groupPosition; a groupText of "3" is shown as "3F".
        ExpandItem group=list.get(groupPosition);
        ((TextView)headView.findViewById(R.id.group_msg_tv)).setText(group.groupText+"F");
    }

    class FloorViewHolder extends BaseRecyclerAdapter<FloorViewHolder>.ViewHolder{
        View groupView;
        View childView;
        TextView groupMsgView;
        TextView childMsgView;
        View lineView;
        public FloorViewHolder(View itemView) {
            super(itemView);
            groupView=itemView.findViewById(R.id.group_view);
            childView=itemView.findViewById(R.id.chiled_view);
            groupMsgView=(TextView)itemView.findViewById(R.id.group_msg_tv);
            childMsgView=(TextView)itemView.findViewById(R.id.chiled_msg_tv);
            lineView=itemView.findViewById(R.id.line_view);
        }
    }
    public HospitalFloorAdapter(RecyclerView expandRecyclerView){
        super(expandRecyclerView);
    }
    protected FloorViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        FloorViewHolder groupViewHolder;
        // Inflates against the parent with attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView attaches it.
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_hos_floor,parent, false);
        groupViewHolder=new FloorViewHolder(itemView);
        return groupViewHolder;
    }
    // A row is either a floor header or an entry within that floor
    protected void bindFloorRow(FloorViewHolder floorViewHolder, int flatPosition) {
        FloorItem item = list.get(flatPosition);
        if (item.isGroup) {
            bindGroupItem(floorViewHolder, item);
        } else {
            bindChildItem(floorViewHolder, item);
        }
    }
    public void bindGroupItem(FloorViewHolder floorViewHolder, FloorItem item){
        // Both halves are set on every bind, because a holder that showed an entry may be reused
        // for a heading, and the reverse.
        floorViewHolder.childView.setVisibility(View.GONE);
        floorViewHolder.groupView.setVisibility(View.VISIBLE);
        floorViewHolder.groupMsgView.setText(item.groupText+"F");
    }
    public void bindChildItem(FloorViewHolder floorViewHolder, FloorItem item){
        // The first entry under a floor (childIndex 0) hides its divider; the entries after it
        // show one.
        floorViewHolder.lineView.setVisibility(item.childIndex==0? View.GONE:View.VISIBLE);
        floorViewHolder.childView.setVisibility(View.VISIBLE);
        floorViewHolder.groupView.setVisibility(View.GONE);
        floorViewHolder.childMsgView.setText(item.childText);
    }
}
