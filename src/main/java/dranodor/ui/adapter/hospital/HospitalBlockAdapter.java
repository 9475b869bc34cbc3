/*
 * Shows one text row per hospital block, using each HospitalBlockRes name. A new row is inflated
 * from mdoc_item_hos_block only when no view is handed in for reuse. Its BlockViewHolder rides in
 * the view's tag, so a reused row only needs its text updated.
 */
package dranodor.ui.adapter.hospital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import dranodor.R;
import dranodor.net.res.hos.HospitalBlockRes;

public class HospitalBlockAdapter extends BaseListAdapter<HospitalBlockRes> {
    private Context context;
    public HospitalBlockAdapter(Context context){
        this.context=context;
    }
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        View itemView;
        BlockViewHolder viewHolder;
        if(convertView==null){
            itemView= LayoutInflater.from(context).inflate(R.layout.mdoc_item_hos_block,null);
            viewHolder=new BlockViewHolder(itemView);
            itemView.setTag(viewHolder);
        }else{
            itemView=convertView;
            viewHolder=(BlockViewHolder)itemView.getTag();
        }
        HospitalBlockRes blockRes=list.get(position);
        // Only the name is bound; nothing else in the row changes per item.
        viewHolder.nameView.setText(blockRes.name);
        return itemView;
    }
    /**
     * Finds the name view once in its constructor.
     */
    class BlockViewHolder{
        TextView nameView;
        public BlockViewHolder(View itemView){
            nameView=(TextView)itemView.findViewById(R.id.block_name_tv);
        }
    }

}
