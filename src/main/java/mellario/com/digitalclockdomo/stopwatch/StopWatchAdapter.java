/*
 * Lists stopwatch laps in a RecyclerView, newest first, in a digital font loaded from the app's
 * assets. Laps arrive through the constructor or addCount, which keep countList and the
 * millisecond list timeList in the same order, and clear empties both; each change redraws the
 * whole list. When a row is bound, its position becomes a list index counted from the end. Once
 * there are at least two laps, scans of timeList mark the longest lap red and the shortest green.
 */
package mellario.com.digitalclockdomo.stopwatch;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellario.LCDWatch.Pro.R;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.utils.ResourceUtils;

public class StopWatchAdapter extends RecyclerView.Adapter {
    private List<StopWatchCount> countList = new ArrayList<>();
    /**
     * Lap durations in milliseconds, index for index with countList; findMaxIndex and findMinIndex
     * scan only this list, so every change to countList must be mirrored here.
     */
    private List<Integer> timeList = new ArrayList<>();
    /**
     * Set when a holder is created and read by the CountViewHolder constructor.
     */
    private Typeface typeface;

    public StopWatchAdapter() {
    }

    public StopWatchAdapter(List<StopWatchCount> list) {
        this.countList = list;
        // keep lap times in step with the restored laps
        if (list != null) {
            for (StopWatchCount count : list) {
                this.timeList.add(count.getmMSecs());
            }
        }
    }

    public void addCount(StopWatchCount count) {
        this.countList.add(count);
        this.timeList.add(count.getmMSecs());
        // Redraws every row, not just the new one, because a new lap shifts all positions and can
        // move the red and green marks.
        notifyDataSetChanged();
    }

    public void clear() {
        this.countList.clear();
        this.timeList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCountViewHolder(parent, viewType);
    }

    public CountViewHolder createCountViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.stop_watch_count_list_item, parent, false);
        // Must run before the holder is built, since CountViewHolder applies this typeface in its
        // constructor; the font is loaded again for each new holder.
        typeface = Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/Digital-7Mono.ttf");
        return new CountViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCountViewHolder((CountViewHolder) holder, position);
    }

    public void bindCountViewHolder(CountViewHolder holder, int position) {
        // Reset to white first because a recycled view may still carry the red or green of the row
        // it showed before.
        holder.timeView.setTextColor(MyApplication.getAppContext().getResources().getColor(com.just.agentweb.R.color.white));
        // With a single lap there is nothing to compare, so it stays white.
        if (countList.size() >= 2) {
            // Position 0 maps to the last lap: with 3 laps, position 0 gives index 2 and position
            // 2 gives index 0. Max is tested first, so when all laps are equal the one marked row
            // is red.
            if (countList.size() - position - 1 == findMaxIndex()) {
                holder.timeView.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.colorRed));
            } else if (countList.size() - position - 1 == findMinIndex()) {
                holder.timeView.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.colorGreen));
            }
        }
        holder.timeView.setText(countList.get(countList.size() - position - 1).getmValue());
        // Lap numbers count down from the size: with 3 laps, position 0 is titled 3.
        holder.titleView.setText(ResourceUtils.getString(R.string.stop_time_count) + (countList.size() - position));
    }

    class CountViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView timeView;

        public CountViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            timeView = (TextView) itemView.findViewById(R.id.time_txt);
            timeView.setTypeface(typeface);
        }
    }

    /**
     * Returns the index of the longest lap; >= lets the latest of equal maxima win, e.g. times 5,
     * 9, 9 give index 2. An empty list gives 0.
     */
    private int findMaxIndex() {
        int maxIndex = 0;
        int maxValue = 0;
        for (int i = 0; i < timeList.size(); i++) {
            if (timeList.get(i) >= maxValue) {
                maxValue = timeList.get(i);
                maxIndex = i;
            }
        }
        return maxIndex;
    }

    /**
     * Returns the index of the shortest lap; <= lets the latest of equal minima win, e.g. times 4,
     * 7, 4 give index 2.
     */
    private int findMinIndex() {
        int minValue = Integer.MAX_VALUE;
        int minIndex = 0;
        for (int i = 0; i < timeList.size(); i++) {
            if (timeList.get(i) <= minValue) {
                minValue = timeList.get(i);
                minIndex = i;
            }
        }
        return minIndex;
    }

    @Override
    public int getItemCount() {
        return countList.size();
    }
}
