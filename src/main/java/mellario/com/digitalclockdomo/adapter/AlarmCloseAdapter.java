/*
 * Shows a list of alarm-off methods, each row with the item's icon, name and detail text, and
 * highlights one row. The row to highlight comes from setSelectedPosition, which uses 1-based
 * numbering where 0 also means the first row. A tap on a row goes to the OnAlarmCloseClickListener
 * set through setOnItemClickListener. The tap reports the 1-based position, an icon taken from a
 * fixed drawable array by row index, and the item's name.
 */
package mellario.com.digitalclockdomo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellario.LCDWatch.Pro.R;

import java.util.List;

import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.bean.AlarmOffInfo;

public class AlarmCloseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Five drawables indexed by row position. The click callback takes its icon from here, not
     * from the item's own getmIcon value shown in the row.
     */
    private int[] icons={R.drawable.ic_defaul_little_white,R.drawable.ic_shake_little_white,R.drawable.ic_calculator_little_white,R.drawable.ic_bar_code_little_white,R.drawable.ic_wenzi_little_white};
    private List<AlarmOffInfo> items;
    private OnAlarmCloseClickListener listener;
    /**
     * 1-based row number. 0, the default, also selects the first row.
     */
    private int selectedPosition;
    public AlarmCloseAdapter(List<AlarmOffInfo> list){
        this.items=list;
    }
    public void setOnItemClickListener(OnAlarmCloseClickListener listener){
        this.listener=listener;
    }

    public void setSelectedPosition(int position){
        this.selectedPosition=position;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AlarmCloseHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    public AlarmCloseHolder createHolder(ViewGroup parent,int viewType){
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_close_list_item,parent,false);
        return new AlarmCloseHolder(view);
    }
    public void bindHolder(AlarmCloseHolder holder,int position){
        // Shifted to 1-based so the position reported on click uses the same numbering as
        // selectedPosition.
        final int itemPosition=position+1;
        final int iconRes=icons[position];
        final String name=items.get(position).getmName();
        int imgId=items.get(position).getmIcon();
        holder.icon.setImageResource(imgId);
        holder.infoText.setText(items.get(position).getmDetail());
        holder.titleText.setText(items.get(position).getmName());
       // Example: selectedPosition 3 highlights list position 2, while 0 or 1 both highlight
       // position 0. Rows that don't match get no background set here.
       if(selectedPosition==position+1||(selectedPosition==0&&position==0)){
           holder.itemLayout.setBackgroundColor(MyApplication.getAppContext2().getResources().getColor(R.color.alarm_off_list_background));
       }
        // Each tap reports the values captured at bind time. The listener must be set before the
        // first tap, because it is called without a null check.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(itemPosition,iconRes,name);
            }
        });
    }
    class AlarmCloseHolder extends RecyclerView.ViewHolder{

        public AlarmCloseHolder(View itemView) {
            super(itemView);
            titleText=(TextView)itemView.findViewById(R.id.title_text);
            infoText=(TextView)itemView.findViewById(R.id.info_text);
            icon=(ImageView)itemView.findViewById(R.id.img);
            itemLayout=(RelativeLayout)itemView.findViewById(R.id.item_layout);
        }
        private TextView titleText;
        private TextView infoText;
        private ImageView icon;
        private RelativeLayout itemLayout;
    }
    public interface OnAlarmCloseClickListener {
        void onItemClick(int position, int icon,String text);
    }


}
