/*
 * Feeds a RecyclerView in one of two modes chosen at construction. In one mode it shows selectable
 * reminder labels; in the other it shows a row of tab icons whose drawable names come from a
 * string array. Binding is done in the payload overload of onBindViewHolder. An empty payload list
 * rebinds the whole row, while a CHANGE_SELECTED_STATE payload only updates the check icon. Clicks
 * in both modes are reported to the single OnItemClickListener, which the caller must set for
 * clicks to have any effect.
 */
package mellario.com.digitalclockdomo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cysano.common.feedback.activity.WenJuanActivity;
import com.cysano.gradientcolorview.view.GradientColorImageView;

import java.util.List;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;
import mellario.com.digitalclockdomo.view.ReminderTextView;

public class BottomTabbarAdapter extends RecyclerView.Adapter<BottomTabbarAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    /**
     * Fixed at construction; it decides which array is read, which part of the row layout is
     * visible, and whether cells are resized.
     */
    private boolean isReminder = false;
    private Context mContext;
    private String[] mItemList;
    /**
     * Read only by the CHANGE_SELECTED_STATE payload path; at -1 no row matches, so every check
     * icon is hidden.
     */
    private int selectedPosition = -1;
    /**
     * Labels that start out selected, matched against each label by text equality; binding reads
     * this list but does not change it.
     */
    private List<String> mReminderSelectTimmes;
    private String[] mReminderTimmes;

    /**
     * Payload marker for a partial rebind; any other string payload leaves the row unchanged.
     */
    private static final String CHANGE_SELECTED_STATE = "CHANGE_SELECTED_STATE";



    /**
     * The array is stored in only one of the two fields, so the other stays null and getItemCount
     * reads only the field for the active mode.
     */
    public BottomTabbarAdapter(boolean isReminder, Context mContext, String[] mItemList) {
        this.isReminder = isReminder;
        this.mContext = mContext;
        if (isReminder){
            this.mReminderTimmes = mItemList;
        }else {
            this.mItemList = mItemList;
        }
    }

    /**
     * Left empty because all binding happens in the payload overload, which RecyclerView calls
     * instead of this one.
     */
    @Override
    public void onBindViewHolder(BottomTabbarAdapter.ViewHolder holder, int position) {

    }

    /**
     * The super call passes through to the empty two-argument bind, so it adds no work.
     */
    @Override public void onBindViewHolder(final ViewHolder holder, final int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        if(payloads.isEmpty()){
            if (isReminder){
                holder.reminderContainer.setVisibility(View.VISIBLE);
                holder.tabbarContainer.setVisibility(View.GONE);
                String reminderText = mReminderTimmes[position];
                holder.reminderTV.setText(reminderText);
                // Selection marks and the click handler are applied only while the IS_REMINDER
                // preference is true; otherwise every label is shown unselected.
                if (SharePreferenceUtil.getBoolean("IS_REMINDER")){
                    if (mReminderSelectTimmes!=null&&mReminderSelectTimmes.contains(reminderText)){
                        holder.reminderTV.setSelected(true);
                        holder.reminderIV.setVisibility(View.VISIBLE);
                    } else {
                        holder.reminderTV.setSelected(false);
                        holder.reminderIV.setVisibility(View.GONE);
                    }

                    holder.reminderTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onItemClickListener!=null){

                                // The preference is checked again at click time, so turning it off
                                // after binding stops further toggles.
                                if (SharePreferenceUtil.getBoolean("IS_REMINDER")){
                                    holder.reminderTV.setSelected(!holder.reminderTV.isSelected());
                                    holder.reminderIV.setVisibility(holder.reminderTV.isSelected()?View.VISIBLE:View.GONE);
                                    onItemClickListener.onItemSelected(position,reminderText , holder.reminderTV.isSelected());
                                }
                            }
                        }
                    });
                }else {
                    holder.reminderTV.setSelected(false);
                    holder.reminderIV.setVisibility(View.GONE);
                }
            }else {
                holder.reminderContainer.setVisibility(View.GONE);
                holder.tabbarContainer.setVisibility(View.VISIBLE);
                String resName = mItemList[position];

                // The drawable is resolved by its name string, so each array entry must name an
                // existing drawable.
                int resId = BitmapUtil.getResourceByDrawable(resName);
                holder.icon.setImageResource(resId);
                // Only the last tab can show the red tip, and only while WenJuanActivity reports
                // that the current version's questionnaire is not done.
                if (position == mItemList.length - 1 && !WenJuanActivity.isCurrentVersionQuestionnaire(mContext)) {
                    holder.redtip.setVisibility(View.VISIBLE);
                } else {
                    holder.redtip.setVisibility(View.GONE);
                }
                holder.tabbarContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (onItemClickListener != null){
                            onItemClickListener.onItemSelected(position,resName,true);
                        }
                    }
                });
            }
        }else {
            // Only the first payload is read, and it is cast to String, so any other payload type
            // throws a ClassCastException.
            String tag = (String)payloads.get(0);
            if(tag.equals(CHANGE_SELECTED_STATE)){
                holder.reminderIV.setVisibility(selectedPosition==position?View.VISIBLE:View.GONE);
            }
        }

    }

    /**
     * Counts whichever array the mode uses, giving 0 when that array is null.
     */
    @Override
    public int getItemCount() {
        int count =0;
        if (isReminder){
             count = mReminderTimmes!=null?mReminderTimmes.length:0;
        }else {
            count = mItemList!=null?mItemList.length:0;
        }
        return count;
    }

    public List<String> getmReminderSelectTimmes() {
        return mReminderSelectTimmes;
    }

    @Override
    public BottomTabbarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tabbar_itme, parent, false);
        if (!isReminder){
            // Tab cells take 1/5.4 of the screen width or height; a 1080-pixel width gives 200
            // pixels.
            int screenWidth = (int)(ViewSizeUtil.screenWidth(mContext)/5.4);
            int screenHeight = (int)(ViewSizeUtil.screenHeight(mContext)/5.4);

            // When isShuPing is true, the width is fixed and the height fills the parent;
            // otherwise the width fills the parent and the height is fixed.
            int layoutW = StatusBarUtils.isShuPing()?screenWidth:ViewGroup.LayoutParams.MATCH_PARENT;
            int layoutH = StatusBarUtils.isShuPing()?ViewGroup.LayoutParams.MATCH_PARENT:screenHeight;

            v.setLayoutParams(new ViewGroup.LayoutParams(layoutW, layoutH));
        }
        return new BottomTabbarAdapter.ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout tabbarContainer;
        private GradientColorImageView icon;
        private ImageView redtip;

        private LinearLayout reminderContainer;
        private ReminderTextView reminderTV;
        private ImageView reminderIV;


        public ViewHolder(View itemView) {
            super(itemView);
            tabbarContainer = itemView.findViewById(R.id.home_tabber);
            icon = itemView.findViewById(R.id.tabbar_itme);
            redtip = itemView.findViewById(R.id.tabbar_itme_redtip);

            reminderContainer = itemView.findViewById(R.id.reminder_itme);
            reminderTV = itemView.findViewById(R.id.reminder_tv);
            reminderIV = itemView.findViewById(R.id.reminder_iv);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setmReminderSelectTimmes(List<String> mReminderSelectTimmes) {
        this.mReminderSelectTimmes = mReminderSelectTimmes;
    }

    public interface OnItemClickListener {
        void onItemSelected(int position, String resName, boolean isSeleced);
    }

}
