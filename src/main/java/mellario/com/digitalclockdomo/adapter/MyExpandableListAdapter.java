/*
 * Backs an expandable settings list in which each group is a map holding a "GROUP_TITLE" string
 * and a "GROUP_DATA" list of SimpleTitleItem rows. Group rows show only the title. Each child row
 * shares one layout and shows an arrow, a switch, a seek bar or a radio pair, chosen by the item's
 * runtime type and by matching its title against string resources. Current values are read from
 * GlobalConfigure and SharePreferenceUtil while binding. User input comes back to this adapter
 * through view tags and is passed on by title to an OnItemClickListener, while the seek bars write
 * alpha values straight to preferences and post a settings notification.
 */
package mellario.com.digitalclockdomo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.SimpeArrowRedTipItem;
import mellario.com.digitalclockdomo.bean.SimpleArrowItem;
import mellario.com.digitalclockdomo.bean.SimpleSwitchItem;
import mellario.com.digitalclockdomo.bean.SimpleTitleItem;
import mellario.com.digitalclockdomo.utils.NotificationCenter;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.view.RedTipImageButton;

/**
 * One adapter instance is the listener for every switch, radio group and arrow row; the row's item
 * is recovered from the view's tag rather than from its position.
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener ,RadioGroup.OnCheckedChangeListener{
    private static final String TAG = MyExpandableListAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * The caller's list itself is stored, so changes the caller makes to it show up after the next
     * notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> mGroupData;
    /**
     * Stays null until setOnItemClickListener is called; while null, switch, radio and arrow
     * events are dropped.
     */
    private OnItemClickListener onItemClickListener;

    public MyExpandableListAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        mGroupData = list;
        mContext = context;
    }

    @Override
    public int getGroupCount() {
        // A null list is treated as zero groups.
        return mGroupData != null ? mGroupData.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child list is read back from the group map by key; a group without a "GROUP_DATA"
        // entry reports zero children.
        ArrayList<SimpleTitleItem> model = (ArrayList<SimpleTitleItem>) mGroupData.get(groupPosition).get("GROUP_DATA");
        return model != null ? model.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Only a freshly inflated group row is searched for its TextView; the view is cached as
        // the tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_group_item, parent, false);
            TextView textView = (TextView) convertView.findViewById(R.id.setting_group_textView);
            convertView.setTag(textView);
        }

        TextView textView = (TextView) convertView.getTag();
        textView.setText((String) mGroupData.get(groupPosition).get("GROUP_TITLE"));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Standard holder pattern: a new row is inflated and its widgets looked up once, a
        // recycled row reuses the holder from its tag.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The item is taken from the group's list by child position; getChildrenCount reads the
        // same list, so the position is within range.
        ArrayList<SimpleTitleItem> dataSource = (ArrayList<SimpleTitleItem>) mGroupData.get(groupPosition).get("GROUP_DATA");
        final SimpleTitleItem item = dataSource.get(childPosition);

        viewHolder.textView.setText(item.getTitle());
        // Only the float window and lock screen rows get the explanatory second line; the else
        // branch hides it again because a recycled row may still show another row's text.
        if (item.getTitle().equals(ResourceUtil.getString(R.string.float_window))) {
            viewHolder.infroTextView.setVisibility(View.VISIBLE);
            viewHolder.infroTextView.setText(ResourceUtil.getString(R.string.float_window_tipstring));
        }else if (item.getTitle().equals(ResourceUtil.getString(R.string.lock_screen))) {
            viewHolder.infroTextView.setVisibility(View.VISIBLE);
            viewHolder.infroTextView.setText(ResourceUtil.getString(R.string.lock_screen_tipstring));
        }else{
            viewHolder.infroTextView.setVisibility(View.GONE);
        }

        // Each type branch hides the widgets other branches show, since a recycled row may have
        // been bound as a different kind of row.
        if (item instanceof SimpleArrowItem) {
            viewHolder.containerView.setOnClickListener(this);
            viewHolder.arrowIv.setVisibility(View.VISIBLE);
            viewHolder.arrowIv.setRedTipVisiable(false);
            viewHolder.switchSc.setVisibility(View.GONE);
            viewHolder.radioBtn.setVisibility(View.GONE);
            viewHolder.seekBar.setVisibility(View.GONE);

            // Tagging the container lets onClick tell which arrow item was tapped.
            viewHolder.containerView.setTag(item);
            viewHolder.tipeText.setVisibility(View.GONE);
        } else if (item instanceof SimpleSwitchItem) {
            viewHolder.arrowIv.setVisibility(View.GONE);
            // The tag is set before setChecked below, so any checked-change event raised while
            // binding already refers to this row's item.
            viewHolder.switchSc.setTag(item);
            // Detaching the old seek bar listener first keeps the setProgress calls below from
            // reaching a listener that captured a previously bound item and writing its
            // preference.
            viewHolder.seekBar.setOnSeekBarChangeListener(null);
            viewHolder.arrowIv.setRedTipVisiable(false);
            viewHolder.containerView.setTag(item);
            viewHolder.tipeText.setVisibility(View.GONE);
             // The setting to show is chosen by comparing the title with localized string
             // resources, so each title must match exactly one resource for the right value to
             // load.
             if (item.getTitle().equals(ResourceUtil.getString(R.string.has_landscape))) {
                 viewHolder.switchSc.setChecked(GlobalConfigure.getInstance().hasLandscape());
                 // Marks the landscape row with a "New" badge; the float window and lock screen
                 // rows below get a "Hot" badge in red.
                 viewHolder.tipeText.setText("New");
                 viewHolder.tipeText.setTextColor(Color.parseColor("#ffa800"));
                 viewHolder.tipeText.setVisibility(View.VISIBLE);
             }else if (item.getTitle().equals(ResourceUtil.getString(R.string.has_location))) {
                 viewHolder.switchSc.setChecked(GlobalConfigure.getInstance().hasLocation());
             } else if (item.getTitle().equals(ResourceUtil.getString(R.string.has_power))) {
                 viewHolder.switchSc.setChecked(GlobalConfigure.getInstance().hasPower());
             } else if (item.getTitle().equals(ResourceUtil.getString(R.string.is_show_date_string))) {
                 viewHolder.switchSc.setChecked(GlobalConfigure.getInstance().isShowDateString());
             } else if (item.getTitle().equals(ResourceUtil.getString(R.string.is_show_week_string))) {
                 viewHolder.switchSc.setChecked(GlobalConfigure.getInstance().isShowWeekString());
             } else if (item.getTitle().equals(ResourceUtil.getString(R.string.is_show_weather_string))) {
                 viewHolder.switchSc.setChecked(GlobalConfigure.getInstance().isShowWeather());
             } else if (item.getTitle().equals(ResourceUtil.getString(R.string.is_show_humidity_string))) {
                 viewHolder.switchSc.setChecked(GlobalConfigure.getInstance().isShowHumitidy());
             }else if (item.getTitle().equals(ResourceUtil.getString(R.string.is_show_temperture_string))) {
                 viewHolder.switchSc.setChecked(GlobalConfigure.getInstance().isShpwTemperture());
             } else if (item.getTitle().equals(ResourceUtil.getString(R.string.float_window_switch))) {
                 viewHolder.switchSc.setChecked(GlobalConfigure.getInstance().isOpenFloatWindowBall());
             } else if (item.getTitle().equals(ResourceUtil.getString(R.string.float_window))) {
                 viewHolder.switchSc.setChecked(GlobalConfigure.getInstance().isOpenFloatWindow());
                 viewHolder.tipeText.setText("Hot");
                 viewHolder.tipeText.setTextColor(Color.parseColor("#ff0000"));
                 viewHolder.tipeText.setVisibility(View.VISIBLE);
             } else if (item.getTitle().equals(ResourceUtil.getString(R.string.lock_screen))) {
                 viewHolder.switchSc.setChecked(GlobalConfigure.getInstance().isOpenLockScreen());
                 viewHolder.tipeText.setText("Hot");
                 viewHolder.tipeText.setTextColor(Color.parseColor("#ff0000"));
                 viewHolder.tipeText.setVisibility(View.VISIBLE);
             } else if (item.getTitle().equals(ResourceUtil.getString(R.string.display_second))) {
                 viewHolder.switchSc.setChecked(GlobalConfigure.getInstance().hasSecond());
             } else if (item.getTitle().equals(ResourceUtil.getString(R.string.shadow))) {
                 viewHolder.switchSc.setChecked(GlobalConfigure.getInstance().hasShadow());
             }else if (item.getTitle().equals(ResourceUtil.getString(R.string.halo))) {
                 viewHolder.switchSc.setChecked(GlobalConfigure.getInstance().hasHalo());
             } else if (item.getTitle().equals(ResourceUtil.getString(R.string.is_24_hour))) {
                 viewHolder.switchSc.setChecked(GlobalConfigure.getInstance().is24HourStyle());
             }else if (item.getTitle().equals(ResourceUtil.getString(R.string.front_alpha))) {
                 // The seek bar shows transparency, not opacity: an alpha of 0.75 gives (1 - 0.75)
                 // * 100 = 25, and full opacity sits at 0.
                 float progress = (1.0f - GlobalConfigure.getInstance().getFloatFontAlpha()) * 100.0f ;
                 viewHolder.seekBar.setProgress((int) progress);
             }else if (item.getTitle().equals(ResourceUtil.getString(R.string.brackground_alpha))) {
                 float progress = (1.0f - GlobalConfigure.getInstance().getFloatAlpha()) * 100.0f ;
                 viewHolder.seekBar.setProgress((int)progress);
             }else if (item.getTitle().equals(ResourceUtil.getString(R.string.reminder_tipe))) {
                 viewHolder.switchSc.setChecked(SharePreferenceUtil.getBoolean("IS_REMINDER"));
             }

            // The Celsius/Fahrenheit row uses the radio pair in place of the switch; the right
            // button (°F) is selected when isFOrC() is true.
            if (item.getTitle().equals(ResourceUtil.getString(R.string.is_c_or_f))) {
                viewHolder.seekBar.setVisibility(View.GONE);
                viewHolder.radioBtn.setVisibility(View.VISIBLE);
                viewHolder.radioBtn.setTag(item);
                viewHolder.radioBtnLeft.setText("°C");
                viewHolder.radioBtnRight.setText("°F");
                viewHolder.radioBtnLeft.setChecked(!GlobalConfigure.getInstance().isFOrC());
                viewHolder.radioBtnRight.setChecked(GlobalConfigure.getInstance().isFOrC());
                // Selection is set through the group as well as the buttons so the group's own
                // checked id matches; the listener is attached only afterwards.
                viewHolder.radioBtn.check((GlobalConfigure.getInstance().isFOrC()?viewHolder.radioBtnRight : viewHolder.radioBtnLeft).getId());
                viewHolder.radioBtn.setOnCheckedChangeListener(this);
                viewHolder.switchSc.setVisibility(View.GONE);
            }else if(item.getTitle().equals(ResourceUtil.getString(R.string.is_italic_typeface))){
                viewHolder.seekBar.setVisibility(View.GONE);
                viewHolder.radioBtn.setVisibility(View.VISIBLE);
                viewHolder.radioBtn.setTag(item);
                viewHolder.radioBtnLeft.setText("12:00");
                // Both typefaces are built from assets on every bind of this row; the left sample
                // uses the italic font and the right the regular one.
                Typeface italicTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Digital-7Mono-Italic.ttf");
                viewHolder.radioBtnLeft.setTypeface(italicTypeface);

                viewHolder.radioBtnRight.setText("12:00");
                Typeface regularTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Digital-7Mono.ttf");
                viewHolder.radioBtnRight.setTypeface(regularTypeface);

                // The right button is selected when isItalicTypeface() returns true, and the left
                // one otherwise.
                viewHolder.radioBtn.check((GlobalConfigure.getInstance().isItalicTypeface()?viewHolder.radioBtnRight : viewHolder.radioBtnLeft).getId());
                viewHolder.radioBtn.setOnCheckedChangeListener(this);
                viewHolder.switchSc.setVisibility(View.GONE);
            } else {
                viewHolder.radioBtn.setVisibility(View.GONE);
                // The two alpha rows show a seek bar instead of a switch; it accepts input only
                // while the "OPEN_FLOAT_WINDOW" preference is true.
                if (item.getTitle().equals(ResourceUtil.getString(R.string.front_alpha)) || item.getTitle().equals(ResourceUtil.getString(R.string.brackground_alpha))) {
                    viewHolder.switchSc.setVisibility(View.GONE);
                    viewHolder.seekBar.setVisibility(View.VISIBLE);
                    viewHolder.seekBar.setEnabled(SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW"));
                    // A new listener is made on each bind so it captures this row's final item and
                    // knows which alpha key to write.
                    viewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Converts position back to alpha: progress 25 gives (100 - 25) / 100
                            // = 0.75; the font row writes "FLOAT_WINDOW_FONT_ALPHA", the
                            // background row "FLOAT_WINDOW_BG_ALPHA".
                            float alpha = (100-progress)/100.0f;
                            if (item.getTitle().equals(ResourceUtil.getString(R.string.front_alpha))) {
                                SharePreferenceUtil.putFloat("FLOAT_WINDOW_FONT_ALPHA",alpha );
                            } else if(item.getTitle().equals(ResourceUtil.getString(R.string.brackground_alpha))){
                                SharePreferenceUtil.putFloat("FLOAT_WINDOW_BG_ALPHA",alpha );
                            }
                            // Every change, including ones made in code, saves the preference and
                            // posts the change notification so listeners of the notification
                            // center can react while the thumb moves.
                            NotificationCenter.defaultCenter().postNotification("NOTIFICATION_SETTINGS_CHANGED", 255);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            // Re-reads the float window preference when a drag starts, because it
                            // may have been switched since the row was bound.
                            seekBar.setEnabled(SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW"));
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Writes the final position again when the drag ends, using the same
                            // conversion and keys as onProgressChanged.
                            float alpha = (100 - seekBar.getProgress())/100.0f;
                            if (item.getTitle().equals(ResourceUtil.getString(R.string.front_alpha))) {
                                SharePreferenceUtil.putFloat("FLOAT_WINDOW_FONT_ALPHA", alpha);
                            } else if(item.getTitle().equals(ResourceUtil.getString(R.string.brackground_alpha))) {
                                SharePreferenceUtil.putFloat("FLOAT_WINDOW_BG_ALPHA", alpha);
                            }
                            NotificationCenter.defaultCenter().postNotification("NOTIFICATION_SETTINGS_CHANGED", 255);
                        }
                    });
                }else{
                    viewHolder.seekBar.setVisibility(View.GONE);
                    viewHolder.switchSc.setVisibility(View.VISIBLE);
                    // Plain switch rows report through this adapter's onCheckedChanged, which
                    // reads the item from the switch's tag set above.
                    viewHolder.switchSc.setOnCheckedChangeListener(this);
                }
                viewHolder.radioBtn.setVisibility(View.GONE);
            }
        }else if(item instanceof SimpeArrowRedTipItem){
            viewHolder.containerView.setOnClickListener(this);
            viewHolder.arrowIv.setVisibility(View.VISIBLE);
            viewHolder.arrowIv.setRedTipVisiable(false);
            viewHolder.switchSc.setVisibility(View.GONE);
            viewHolder.radioBtn.setVisibility(View.GONE);
            viewHolder.seekBar.setVisibility(View.GONE);

            viewHolder.containerView.setTag(item);
            viewHolder.arrowIv.setRedTipVisiable(((SimpeArrowRedTipItem) item).isRedTipVisiable());
            viewHolder.arrowIv.setRedTipPosition(2);
            viewHolder.containerView.setTag(item);
            viewHolder.tipeText.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only switch rows carry a SimpleSwitchItem tag on the button, so other compound buttons
        // are ignored.
        if ( buttonView.getTag() instanceof SimpleSwitchItem) {
            SimpleSwitchItem item = (SimpleSwitchItem) buttonView.getTag();
            if (onItemClickListener != null) {
                // For the float window row, the tracking event and list refresh happen before the
                // listener hears of the change.
                if(item.getTitle().equals(ResourceUtil.getString(R.string.float_window))){
                    EventTrackingConfigure.FloatUseEvent.openFloatWindowFromSet(mContext);
                    notifyDataSetChanged();
                }
                onItemClickListener.onSwitchChanged(buttonView, item.getTitle(), isChecked);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id other than the two known buttons leaves isCheck false, the same as choosing the
        // left button.
        boolean isCheck = false;
        if ( group.getTag() instanceof SimpleSwitchItem) {
            SimpleSwitchItem item = (SimpleSwitchItem) group.getTag();
            switch (checkedId){
                // The right button stands for true: °F on the unit row, and the isItalicTypeface
                // value on the typeface row.
                case R.id.radio_btn_right:
                    isCheck = true;
                    break;
                case R.id.radio_btn_left:
                    isCheck = false;
                    break;
            }
            if (onItemClickListener != null) {
                // No CompoundButton exists for a radio row, so the listener receives null as the
                // button.
                onItemClickListener.onSwitchChanged(null, item.getTitle(), isCheck);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the row container has a click listener set in getChildView; both arrow item kinds
        // forward just their title.
        if (v.getId() == R.id.root_view) {
            if (v.getTag() instanceof SimpleArrowItem) {
                SimpleArrowItem item = (SimpleArrowItem) v.getTag();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemSelected(item.getTitle());
                }
            }else if(v.getTag() instanceof SimpeArrowRedTipItem){
                SimpeArrowRedTipItem item = (SimpeArrowRedTipItem) v.getTag();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemSelected(item.getTitle());
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off forwarding of switch, radio and click
     * events.
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        onItemClickListener = l;
    }

    /**
     * Caches every widget of the child layout, so rebinding a recycled row needs no further
     * lookups.
     */
    class ViewHolder {
        public View containerView;
        public TextView textView;
        public TextView infroTextView;
        public RedTipImageButton arrowIv;
        public SwitchCompat switchSc;
        public SeekBar seekBar;
        public TextView tipeText;
        public RadioGroup radioBtn;
        public RadioButton radioBtnLeft;
        public RadioButton radioBtnRight;

        public ViewHolder(View view) {
            containerView = view.findViewById(R.id.root_view);
            textView = (TextView) view.findViewById(R.id.title_tv);
            infroTextView = (TextView) view.findViewById(R.id.title_infro_tv);
            tipeText = (TextView) view.findViewById(R.id.title_tipe_tv);
            arrowIv = (RedTipImageButton) view.findViewById(R.id.right_icon_iv);
            switchSc = (SwitchCompat) view.findViewById(R.id.switch_sc);
            radioBtn = (RadioGroup) view.findViewById(R.id.radio_btn);
            radioBtnLeft = (RadioButton) view.findViewById(R.id.radio_btn_left);
            radioBtnRight = (RadioButton) view.findViewById(R.id.radio_btn_right);
            seekBar = (SeekBar) view.findViewById(R.id.set_seekbar);
        }
    }

    /**
     * Callbacks keyed by row title: onSwitchChanged gets the new on/off state, with the button or
     * null for radio rows, and onItemSelected gets the title of a tapped arrow row.
     */
    public static interface OnItemClickListener {
        void onSwitchChanged(CompoundButton switchCompat, String title, boolean onOff);

        void onItemSelected(String title);
    }
}
