/*
 * Fills a list row for each hospital (YyghYyxx) with its name, address, level, picture and a
 * divider. getItemView inflates hos_item_option only when no view is handed back for reuse. It
 * keeps the looked-up views in a HospitalViewHolder stored as the view's tag, so reused rows skip
 * findViewById.
 */
package dranodor.ui.adapter.hospital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import modulebase.utils.image.ImageLoader;

import dranodor.R;
import dranodor.net.res.hos.YyghYyxx;

public class HospitalAdapter extends BaseListAdapter<YyghYyxx> {
    private Context context;
    public HospitalAdapter(Context context){
        this.context=context;
    }
    @Override
    protected View getItemView(int position, View view, ViewGroup parent) {
        View itemView;
        HospitalViewHolder viewHolder;
        if(view==null){
            viewHolder=new HospitalViewHolder();
            itemView=LayoutInflater.from(context).inflate(R.layout.hos_item_option,null);
            viewHolder.imageView=(ImageView)itemView.findViewById(R.id.hos_iv);
            viewHolder.addressView=(TextView)itemView.findViewById(R.id.hospital_adr_tv);
            viewHolder.nameView=(TextView)itemView.findViewById(R.id.hospital_name_tv);
            viewHolder.levelView=(TextView)itemView.findViewById(R.id.hospital_level_tv);
            viewHolder.lineView=itemView.findViewById(R.id.line_view);
            itemView.setTag(viewHolder);
        }else{
            itemView=view;
            viewHolder=(HospitalViewHolder)itemView.getTag();
        }
        // list is the item list inherited from BaseListAdapter.
        YyghYyxx hospitalInfo=list.get(position);
        viewHolder.nameView.setText(hospitalInfo.yymc);
        viewHolder.addressView.setText(hospitalInfo.yydz);
        viewHolder.levelView.setText(hospitalInfo.getHosLevel());
        ImageLoader.loadRoundImage(context,hospitalInfo.yytp,R.drawable.hos_pic,5,viewHolder.imageView);
        // The divider is hidden on the first row only, so with three hospitals rows 1 and 2 show
        // it and row 0 does not.
        viewHolder.lineView.setVisibility(position==0? View.GONE:View.VISIBLE);
        return itemView;
    }
    /**
     * Plain holder kept in the row's tag; its fields are set once at inflation.
     */
    class HospitalViewHolder{
        TextView nameView;
        TextView levelView;
        TextView addressView;
        ImageView imageView;
        View lineView;
    }

}
