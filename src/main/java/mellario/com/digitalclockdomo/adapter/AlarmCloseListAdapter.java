/*
 * Lists the ways of turning off an alarm, one row per AlarmOffInfo, each showing its icon, name
 * and detail. A row's type is its position plus one, and the row whose type equals the value given
 * to setType gets a highlighted background. A click reports the type, a matching small icon and
 * the name to the listener.
 */
package mellario.com.digitalclockdomo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.AlarmOffInfo;

public class AlarmCloseListAdapter extends RecyclerView.Adapter<AlarmCloseListAdapter.ViewHolder> {
    private List<AlarmOffInfo> list;
    private OnItemClickListener onItemClickListener;
    /**
     * Indexed by row position, so the list must hold no more than five items. The icon shown in
     * the row comes from AlarmOffInfo instead; this one is only passed to the listener.
     */
    private int[] imgs = {R.drawable.ic_defaul_little_white,R.drawable.ic_shake_little_white,R.drawable.ic_calculator_little_white,R.drawable.ic_wenzi_little_white,R.drawable.ic_bar_code_little_white};
    /**
     * Selected type. It stays 0 until setType is called, which highlights the first row.
     */
    private int mType;

    class ViewHolder extends RecyclerView.ViewHolder
    {

        private TextView titleTxt,infoTxt;
        private ImageView imageView;
        private RelativeLayout mItem;

        public ViewHolder(View view)
        {
            super(view);
            titleTxt= (TextView) view.findViewById(R.id.title_text);
            infoTxt= (TextView) view.findViewById(R.id.info_text);
            imageView= (ImageView) view.findViewById(R.id.img);
            mItem = (RelativeLayout) view.findViewById(R.id.item_layout);
        }
    }


    public interface OnItemClickListener{
        void onItemSelected(int type,int img, String name);
    }

public AlarmCloseListAdapter(List<AlarmOffInfo> list){
    this.list=list;
}

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final int type = position + 1;
        final int icon = imgs[position];
        final String title = list.get(position).getmName();
        holder.imageView.setImageResource(list.get(position).getmIcon());
        holder.infoTxt.setText(list.get(position).getmDetail());
        holder.titleTxt.setText(list.get(position).getmName());
        // Example: mType 3 highlights position 2, and mType 0 highlights position 0 since no row
        // has type 0.
        if(mType == type || (mType == 0 && position == 0)) {
            holder.mItem.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.alarm_off_list_background));
        }
        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires setOnItemClickListener to have been called before any row is clicked.
                onItemClickListener.onItemSelected(type,icon,title);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_close_list_item,parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setType(int type){
        mType = type;
    }
}
