/*
 * Drives a tab bar in one of two modes chosen at construction: text reminder chips, or icon tabs
 * sized to the screen. All binding happens in the payload variant of onBindViewHolder. An empty
 * payload list does a full bind, while a "CHANGE_SELECTED_STATE" payload only toggles each row's
 * reminder icon against selectedIndex. In text mode a chip starts selected when its title is in
 * tabNames and the "IS_REMINDER" preference is true. Taps in both modes go to the
 * OnTabSelectListener with the position, a string tag and a selected flag.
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
import com.mellario.LCDWatch.Pro.R;

import java.util.List;

import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.OrientationUtils;
import mellario.com.digitalclockdomo.utils.PrefsUtils;
import mellario.com.digitalclockdomo.utils.ScreenUtils;
import mellario.com.digitalclockdomo.view.ReminderTextView;

public class TabBarAdapter extends RecyclerView.Adapter {

    /**
     * Decides whether the constructor's names fill titles or icons. The unused array stays null,
     * and getItemCount counts whichever array the mode uses.
     */
    private boolean textMode = false;
    private Context context;
    private String[] titles;
    private String[] icons;
    private OnTabSelectListener listener;
    /**
     * Compared to each row's position on a "CHANGE_SELECTED_STATE" bind. At its initial -1 it
     * matches no row, so every reminder icon is hidden.
     */
    private int selectedIndex = -1;
    /**
     * Titles to show as selected in text mode. Null is treated as an empty set.
     */
    private List<String> tabNames;
    public TabBarAdapter(boolean textMode, Context context, String[] names){
        this.textMode=textMode;
        this.context=context;
        if(textMode){
            this.titles=names;
        }else{
            this.icons=names;
        }
    }

    public void setTabNames(List<String> names) {
        tabNames = names;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TabBarHolder) holder,position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderWithPayload((TabBarHolder) holder,position,payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public TabBarHolder createHolder(ViewGroup parent,int viewType){
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.tabbar_itme,parent,false);
        if(!textMode){
            // Only icon tabs are resized. In portrait each tab is screen width / 5.4 wide and
            // fills the bar's height, so a 1080 px wide screen gives 200 px tabs. In landscape,
            // height is divided the same way instead.
            int itemWidth = OrientationUtils.isPortrait() ? (int) (ScreenUtils.getScreenWidth(context) / 5.4) : ViewGroup.LayoutParams.MATCH_PARENT;
            int itemHeight = !OrientationUtils.isPortrait() ? (int) (ScreenUtils.getScreenHeight(context) / 5.4) : ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        }
        return new TabBarHolder(view);
    }
    /**
     * Left empty on purpose. The super call in bindHolderWithPayload reaches the two-argument
     * onBindViewHolder and ends here, so any work added here would run on every bind.
     */
    public void bindHolder(TabBarHolder holder, int position){
        return;
    }
    public void bindHolderWithPayload(final TabBarHolder holder, final int position, List<Object> payloads){
        super.onBindViewHolder(holder,position,payloads);
        // RecyclerView passes an empty list for a full bind. Anything else is treated as a partial
        // update.
        if(payloads.isEmpty()){
            if(textMode){
                holder.reminderLayout.setVisibility(View.VISIBLE);
                holder.tabLayout.setVisibility(View.GONE);
                final String title=titles[position];
                holder.reminderText.setText(title);
                // Selection and tapping of chips are enabled only when this preference is true.
                // Otherwise each chip is shown unselected and no click listener is attached during
                // this bind.
                if(PrefsUtils.getBoolean3("IS_REMINDER")){
                    if(tabNames!=null&&tabNames.contains(title)){
                        holder.reminderText.setSelected(true);
                        holder.reminderIcon.setVisibility(View.VISIBLE);
                    }else{
                        holder.reminderText.setSelected(false);
                        holder.reminderIcon.setVisibility(View.GONE);
                    }
                    holder.reminderText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener!=null){
                                // The selection is flipped first, so the icon visibility and the
                                // flag passed to the listener both read the new state. A second
                                // tap on the same chip reports false.
                                holder.reminderText.setSelected(!holder.reminderText.isSelected());
                                holder.reminderIcon.setVisibility(holder.reminderText.isSelected()?View.VISIBLE:View.GONE);
                                listener.onTabSelected(position, title,holder.reminderText.isSelected());
                            }
                        }
                    });
                }else{
                    holder.reminderText.setSelected(false);
                    holder.reminderIcon.setVisibility(View.GONE);
                }

            }else{
                holder.reminderLayout.setVisibility(View.GONE);
                holder.tabLayout.setVisibility(View.VISIBLE);
                final String iconName=icons[position];
                // Icon strings are drawable names, resolved to resource ids at bind time.
                int iconResId = BitmapUtil.getDrawableResId(iconName);
                holder.icon.setImageResource(iconResId);
                // Only the last icon tab can show the red tip, and it is hidden when
                // WenJuanActivity.a(context) returns true.
                if(position==icons.length-1){
                    holder.redTip.setVisibility(WenJuanActivity.a(context)?View.GONE:View.VISIBLE);
                }else{
                    holder.redTip.setVisibility(View.GONE);
                }

                holder.tabLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            // Icon tabs always report true, with the icon name as the tag, because
                            // they carry no toggle state.
                            listener.onTabSelected(position, iconName,true);
                        }
                    }
                });
            }

        }else{
            // The first payload is read as a String. Only this value changes anything, and it
            // touches nothing but the reminder icon.
            if(((String)payloads.get(0)).equals("CHANGE_SELECTED_STATE")){
                holder.reminderIcon.setVisibility(selectedIndex!=position?View.GONE:View.VISIBLE);
            }
        }
        return;
    }
    @Override
    public int getItemCount() {
        // Returns 0 when the array for the current mode is null, so an empty or missing name array
        // shows no tabs.
        int count=0;
        if(textMode){
            if(titles!=null){
                count=titles.length;
            }
        }else{
            if(icons!=null){
                count=icons.length;
            }
        }

        return count;
    }
    class TabBarHolder extends RecyclerView.ViewHolder{
        private LinearLayout tabLayout;
        private GradientColorImageView icon;
        private ImageView redTip;

        private LinearLayout reminderLayout;
        private ReminderTextView reminderText;
        private ImageView reminderIcon;
        public TabBarHolder(View itemView) {
            super(itemView);
            tabLayout=(LinearLayout)itemView.findViewById(R.id.home_tabber);
            icon=(GradientColorImageView)itemView.findViewById(R.id.tabbar_itme);
            redTip=(ImageView)itemView.findViewById(R.id.tabbar_itme_redtip);
            reminderLayout=(LinearLayout)itemView.findViewById(R.id.reminder_itme);
            reminderText=(ReminderTextView)itemView.findViewById(R.id.reminder_tv);
            reminderIcon=(ImageView)itemView.findViewById(R.id.reminder_iv);
        }
    }
    public interface OnTabSelectListener {
        void onTabSelected(int position,String tag,boolean isSelected);
    }

    public void setOnTabSelectListener(OnTabSelectListener l) {
        listener = l;
    }
}
