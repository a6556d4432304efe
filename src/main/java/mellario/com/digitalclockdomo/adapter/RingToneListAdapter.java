/*
 * Shows ring tones as a single-choice list in one of two modes, chosen by the constructor:
 * reminder mode lists string keys shown through string resources, and the other mode lists
 * MusicInfo objects. In both modes, a check mark shows the item whose title matches mTitle, and a
 * click marks the new choice, rebinds the whole list and passes the choice to the listener. In
 * MusicInfo mode, the choice lives in each item's hasChoosen flag only from a click until the next
 * bind.
 */
package mellario.com.digitalclockdomo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.MusicInfo;

public class RingToneListAdapter extends RecyclerView.Adapter<RingToneListAdapter.ViewHolder> {
    private String mTitle;
    private String[] mRingTitles;
    private List<MusicInfo> mList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Only the four-argument constructor sets this, and it decides which data source every method
     * reads.
     */
    private boolean isReminder = false;

    public RingToneListAdapter(List<MusicInfo> list, Context context, String title){
        mList = list;
        mContext = context;
        mTitle = title;
    }

    public RingToneListAdapter(String[] titles, Context context, String title, boolean isReminder){
        this.isReminder = isReminder;
        mRingTitles = titles;
        mContext = context;
        mTitle = title;
    }

    /**
     * Reads the array in reminder mode and the list otherwise. A missing source gives 0.
     */
    @Override
    public int getItemCount() {
        int size;
        if (isReminder) {
            if (mRingTitles != null) {
                size = mRingTitles.length;
            } else {
                size = 0;
            }
        } else {
            if (mList != null) {
                size = mList.size();
            } else {
                size = 0;
            }
        }
        return size <= 0 ? 0 : size;
    }

    public String getmTitle() {
        return mTitle;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (isReminder) {
            // Known keys are mapped to localized names. An unknown key sets no text, so a recycled
            // row keeps the previous row's name.
            if (mRingTitles[position].equals("adidi")) {
                holder.titleTv.setText(R.string.ring_name_didi);
            } else if (mRingTitles[position].equals("bigben")) {
                holder.titleTv.setText(R.string.ring_name_bigben);
            } else if (mRingTitles[position].equals("bugu")) {
                holder.titleTv.setText(R.string.ring_name_bugu);
            } else if (mRingTitles[position].equals("clockChime"))  {
                holder.titleTv.setText(R.string.ring_name_clockchime);
            } else if (mRingTitles[position].equals("dang")) {
                holder.titleTv.setText(R.string.ring_name_dang);
            } else if (mRingTitles[position].equals("robot"))  {
                holder.titleTv.setText(R.string.ring_name_locale);
            } else if (mRingTitles[position].equals("chgirl")) {
                holder.titleTv.setText(R.string.ring_name_chgirl);
            } else if (mRingTitles[position].equals("she")) {
                holder.titleTv.setText(R.string.ring_name_she);
            } else if (mRingTitles[position].equals("tr")) {
                holder.titleTv.setText(R.string.ring_name_tr);
            } else if (mRingTitles[position].equals("twboy")) {
                holder.titleTv.setText(R.string.ring_name_twboy);
            }
            // The check mark follows plain equality with mTitle, so a click that changes mTitle
            // moves it on the next full rebind.
            if (mRingTitles[position].equals(mTitle)) {
                holder.choiceImg.setVisibility(View.VISIBLE);
            }else {
                holder.choiceImg.setVisibility(View.INVISIBLE);
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stores the raw key and then rebinds every row, which moves the check mark
                    // before the listener is told.
                    mTitle = mRingTitles[position];
                    notifyDataSetChanged();
                    onItemClickListener.onItemSelected(mTitle);
                }
            });
        } else {
            final MusicInfo musicInfo = mList.get(position);
            holder.titleTv.setText(musicInfo.getmTitle());
            // A title match marks the item and clears mTitle, so only the first matching item
            // binds as chosen and getmTitle then returns an empty string.
            if (musicInfo.getmTitle().equals(mTitle)) {
                musicInfo.setHasChoosen(true);
                mTitle = "";
            }
            if (musicInfo.isHasChoosen()) {
                holder.choiceImg.setVisibility(View.VISIBLE);
            }else {
                holder.choiceImg.setVisibility(View.INVISIBLE);
            }
            // The flag is reset right after it is read, so a selection lasts for only one bind,
            // and the next notifyDataSetChanged shows only the item clicked since then.
            musicInfo.setHasChoosen(false);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks this item so that the full rebind started next shows its check mark,
                    // then clears the flag again.
                    musicInfo.setHasChoosen(true);
                    notifyDataSetChanged();
                    onItemClickListener.onItemSelected(musicInfo);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ring_list_item, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setmTitle(String title) {
        mTitle = title;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView titleTv;
        private ImageView choiceImg;
        private RelativeLayout itemLayout;

        public ViewHolder(View view){
            super(view);
            itemLayout = view.findViewById(R.id.item_view);
            titleTv = view.findViewById(R.id.title_tv);
            choiceImg = view.findViewById(R.id.choice_img);
        }
    }

    /**
     * The MusicInfo overload is called in list mode, and the String overload is called in reminder
     * mode with the raw key.
     */
    public interface OnItemClickListener {
        void onItemSelected(MusicInfo musicInfo);
        void onItemSelected(String title);
    }
}
