/*
 * Lists saved laps newest first and colours the longest lap red and the shortest green. list holds
 * StopWatchCount rows oldest first, and countList holds their lengths at the same indexes. addItem
 * and clearItem change both lists together and redraw everything. Each bind maps the view position
 * back to a list index and compares it with the min and max indexes found in countList.
 */
package mellario.com.digitalclockdomo.stopwatch;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

public class StopWatchCountsAdapter extends RecyclerView.Adapter<StopWatchCountsAdapter.ViewHolder> {

    private List<StopWatchCount> list = new ArrayList<>();
    private Typeface mFont;
    /**
     * Lap lengths in hundredths, at the same indexes as list.
     */
    private List<Integer> countList = new ArrayList<>();

    public StopWatchCountsAdapter() {
    }

    public StopWatchCountsAdapter(List<StopWatchCount> list) {
        // Uses the given list itself, not a copy.
        this.list = list;
        // keep the lap durations in step with the loaded laps
        for (StopWatchCount count : list) {
            countList.add(count.getmMSecs());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Resets to white first because a recycled holder may still carry red or green.
        holder.timeTv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.white));
        // A single lap is never coloured. If all laps are equal, max and min pick the same index,
        // and the max check runs first, so that lap shows red.
        if(list.size() >= 2){
            if((list.size() - position-1) == getMaxPosition()){
                holder.timeTv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.colorRed));
            }else if((list.size() - position-1) == getMinPosition()){
                holder.timeTv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.colorGreen));
            }
        }
        // Position 0 maps to the last list index; with three laps, position 0 shows lap 3, and its
        // title ends in 3.
        holder.timeTv.setText(list.get(list.size() - position - 1).getmValue());
        holder.titleTv.setText(ResourceUtil.getString(R.string.stop_time_count) + (list.size() - position));
    }

    public List<StopWatchCount> getList() {
        return list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stop_watch_count_list_item, parent, false);
        // Set before the ViewHolder is built because its constructor reads mFont.
        mFont = Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/Digital-7Mono.ttf");
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addItem(StopWatchCount count) {
        list.add(count);
        countList.add(count.getmMSecs());
        notifyDataSetChanged();
    }
    /**
     * 得到最小值所在的位置
     */
    private int getMinPosition() {
        // The <= keeps the last of equal minima; for example, [300, 700, 300] gives index 2.
        int position = 0;
        int minScore = Integer.MAX_VALUE;
        for (int i = 0; i < countList.size(); i++) {
            if (countList.get(i) <= minScore) {
                minScore = countList.get(i);
                position = i;
            }
        }
        return position;
    }
    /**
     * 得到最大值所在的位置
     */
    private int getMaxPosition() {
        int position = 0;
        // The >= keeps the last of equal maxima; for example, [700, 300, 700] gives 2, and an
        // empty list gives 0.
        int maxScore = 0;
        for (int i = 0; i < countList.size(); i++) {
            if (countList.get(i) >= maxScore) {
                maxScore = countList.get(i);
                position = i;
            }
        }
        return position;
    }
    public void clearItem() {
        list.clear();
        countList.clear();
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;
        private TextView timeTv;


        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            timeTv = (TextView) itemView.findViewById(R.id.time_txt);
            timeTv.setTypeface(mFont);
        }
    }
}
