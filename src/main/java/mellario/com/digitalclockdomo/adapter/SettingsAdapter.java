/*
 * Renders setting groups in an ExpandableListView. Each child row uses one layout whose switch,
 * radio pair, seek bar, arrow button and tip label are shown or hidden according to the item's
 * class and its title compared with string resources. Current values are read from the
 * ClockSettings singleton and PrefsUtils while binding. The adapter registers itself as the click
 * and checked listener of every row and stores the bound item in the view's tag, so its handlers
 * can tell which setting fired and pass the item's title to the OnSettingChangeListener. The two
 * alpha seek bars are the exception: they write their own values to PrefsUtils and post a
 * settings-changed notification themselves.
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

import com.cysano.adadapter.utils.NotificationCenter;
import com.mellario.LCDWatch.Pro.R;

import java.util.ArrayList;
import java.util.HashMap;

import mellario.com.digitalclockdomo.ClockSettings;
import mellario.com.digitalclockdomo.bean.SimpeArrowRedTipItem;
import mellario.com.digitalclockdomo.bean.SimpleArrowItem;
import mellario.com.digitalclockdomo.bean.SimpleSwitchItem;
import mellario.com.digitalclockdomo.bean.SimpleTitleItem;
import mellario.com.digitalclockdomo.FloatWindowEvents;
import mellario.com.digitalclockdomo.utils.ResourceUtils;
import mellario.com.digitalclockdomo.utils.PrefsUtils;
import mellario.com.digitalclockdomo.view.RedTipImageButton;

/**
 * Expandable settings list; groups hold a title and a list of setting items.
 */
@SuppressWarnings("unchecked")
public class SettingsAdapter extends BaseExpandableListAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = SettingsAdapter.class.getSimpleName();
    /**
     * Each group map is read under "GROUP_TITLE" for its header text and under "GROUP_DATA" for an
     * ArrayList of SimpleTitleItem subclasses. The casts are unchecked, so any other type stored
     * there fails with ClassCastException when read.
     */
    private ArrayList<HashMap<String, Object>> groups;
    private Context context;
    /**
     * May stay null. In that case arrow clicks, switch changes and radio changes are dropped, and
     * the float window switch also skips its tracking event.
     */
    private OnSettingChangeListener settingChangeListener;

    public void setOnSettingChangeListener(OnSettingChangeListener settingChangeListener) {
        this.settingChangeListener = settingChangeListener;
    }

    /**
     * Both callbacks identify the setting by its title string. onSwitchChanged receives a null
     * buttonView for the two radio-pair settings.
     */
    public interface OnSettingChangeListener {
        void onSwitchChanged(CompoundButton buttonView, String type, boolean isChecked);
        void onArrowItemClick(String type);
    }

    /**
     * The list is kept by reference, so changes made to it by the caller appear after
     * notifyDataSetChanged.
     */
    public SettingsAdapter(Context context, ArrayList<HashMap<String, Object>> groups) {
        this.groups = groups;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as empty.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group without "GROUP_DATA" counts as having no children, so getChildView is never
        // called for it.
        ArrayList<SimpleTitleItem> items = (ArrayList<SimpleTitleItem>) groups
                .get(groupPosition).get("GROUP_DATA");
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Groups and children are not exposed as objects, so a caller asking the list for an item
        // gets null.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are not distinct: every group reports 0 and every child reports its group position,
        // which is consistent with hasStableIds returning false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
         TextView groupView = null;
        // A new header keeps its TextView in the tag so that recycled headers skip findViewById.
        if(null == convertView) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.setting_group_item, parent, false);
            groupView = (TextView) convertView
                    .findViewById(R.id.setting_group_textView);
            convertView.setTag(groupView);
        } else {
            groupView = (TextView) convertView.getTag();
        }
        // The title is set on every bind because a recycled header may have shown another group.
        String title = (String) groups.get(groupPosition).get("GROUP_TITLE");
        groupView.setText(title);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        SettingViewHolder holder = null;
        // Rows reuse views the same way as headers. A recycled row keeps every visibility and
        // listener from its last item, which is why each branch below resets them.
        if(null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_list_item, parent, false);
            holder = new SettingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SettingViewHolder) convertView.getTag();
        }

        // Settings are identified by their visible title, compared with localized string resources
        // throughout. A changed resource or a matching title text therefore changes which branch
        // runs.
        final SimpleTitleItem itemTitle = ((ArrayList<SimpleTitleItem>) groups
                .get(groupPosition).get("GROUP_DATA"))
                .get(childPosition);
        holder.titleView.setText(itemTitle.getTitle());

        // Only the float window and lock screen rows get the extra info line. Every other row
        // hides it so a recycled view does not carry it over.
        if(itemTitle.getTitle().equals(ResourceUtils.getString(R.string.float_window))) {
            holder.infoView.setVisibility(View.VISIBLE);
            String text = ResourceUtils.getString(R.string.float_window_tipstring);
            if("xiaomi".equalsIgnoreCase("vivo")) {
                text += ResourceUtils.getString(R.string.float_window_tipstring_one);
            } else if("xiaomi".equalsIgnoreCase("oppo")) {
                text += ResourceUtils.getString(R.string.float_window_tipstring_one_oppo);
            }
            holder.infoView.setText(text);
        } else if(itemTitle.getTitle().equals(ResourceUtils.getString(R.string.lock_screen))) {
            holder.infoView.setVisibility(View.VISIBLE);
            String text = ResourceUtils.getString(R.string.lock_screen_tipstring);
            if("xiaomi".equalsIgnoreCase("vivo")) {
                text += ResourceUtils.getString(R.string.lock_screen_tipstring_one);
            }
            holder.infoView.setText(text);
        } else {
            holder.infoView.setVisibility(View.GONE);
        }

        // 结合item类型，设置相应事件
        if(itemTitle instanceof SimpleArrowItem) {
            // 箭头item，设置相应的点击事件
            holder.rootView.setOnClickListener(this);
            // Arrow rows show only the arrow button, with its red dot off. The switch, radio
            // group, seek bar and tip are hidden, and onClick reads the item from the root tag.
            holder.redTipButton.setVisibility(View.VISIBLE);
            holder.redTipButton.setRedTipVisiable(false);
            holder.switchView.setVisibility(View.GONE);
            holder.radioGroup.setVisibility(View.GONE);
            holder.seekBar.setVisibility(View.GONE);
            holder.rootView.setTag(itemTitle);
            holder.tipView.setVisibility(View.GONE);
        } else if (itemTitle instanceof SimpleSwitchItem) {
            // 开关item，设置相应的checkedchangelistener
            holder.redTipButton.setVisibility(View.GONE);
            // onCheckedChanged reads this tag to find which setting the switch belongs to.
            holder.switchView.setTag(itemTitle);
            // The old seek bar listener is removed first so that setProgress for the alpha rows
            // below neither writes prefs nor posts a notification. The listener is attached again
            // further down.
            holder.seekBar.setOnSeekBarChangeListener(null);
            holder.redTipButton.setRedTipVisiable(false);
            holder.rootView.setTag(itemTitle);
            holder.tipView.setVisibility(View.GONE);
            // Each title reads its own stored value. Only the landscape, float window and lock
            // screen rows show a tip label, either "New" in orange or "Hot" in red.
            if(itemTitle.getTitle().equals(ResourceUtils.getString(R.string.has_landscape))) {
                holder.switchView.setChecked(ClockSettings.getInstance().isLandscapeEnabled());
                holder.tipView.setText("New");
                holder.tipView.setTextColor(Color.parseColor("#ffa800"));
                holder.tipView.setVisibility(View.VISIBLE);
            } else if(itemTitle.getTitle()
                    .equals(ResourceUtils.getString(R.string.has_location))) {
                holder.switchView.setChecked(ClockSettings.getInstance().isLocationEnabled());
            } else if(itemTitle.getTitle()
                    .equals(ResourceUtils.getString(R.string.has_power))) {
                holder.switchView.setChecked(ClockSettings.getInstance().isPowerEnabled());
            } else if(itemTitle.getTitle()
                    .equals(ResourceUtils.getString(R.string.is_show_date_string))) {
                holder.switchView.setChecked(ClockSettings.getInstance().isShowDate());
            } else if(itemTitle.getTitle()
                    .equals(ResourceUtils.getString(R.string.is_show_week_string))) {
                holder.switchView.setChecked(ClockSettings.getInstance().isShowWeek());
            } else if(itemTitle.getTitle()
                    .equals(ResourceUtils.getString(R.string.is_show_weather_string))) {
                holder.switchView.setChecked(ClockSettings.getInstance().isShowWeather());
            } else if(itemTitle.getTitle()
                    .equals(ResourceUtils.getString(R.string.is_show_humidity_string))) {
                holder.switchView.setChecked(ClockSettings.getInstance().isShowHumidity());
            } else if(itemTitle.getTitle()
                    .equals(ResourceUtils.getString(R.string.is_show_temperture_string))) {
                holder.switchView.setChecked(ClockSettings.getInstance().isShowTemperature());
            } else if(itemTitle.getTitle()
                    .equals(ResourceUtils.getString(R.string.float_window_switch))) {
                holder.switchView.setChecked(ClockSettings.getInstance().isFloatWindowSwitchOn());
            } else if(itemTitle.getTitle()
                    .equals(ResourceUtils.getString(R.string.float_window))) {
                holder.switchView.setChecked(ClockSettings.getInstance().isFloatWindowEnabled());
                holder.tipView.setText("Hot");
                holder.tipView.setTextColor(Color.parseColor("#ff0000"));
                holder.tipView.setVisibility(View.VISIBLE);
            } else if(itemTitle.getTitle()
                    .equals(ResourceUtils.getString(R.string.lock_screen))) {
                holder.switchView.setChecked(ClockSettings.getInstance().isLockScreenEnabled());
                holder.tipView.setText("Hot");
                holder.tipView.setTextColor(Color.parseColor("#ff0000"));
                holder.tipView.setVisibility(View.VISIBLE);
            } else if(itemTitle.getTitle()
                    .equals(ResourceUtils.getString(R.string.display_second))) {
                holder.switchView.setChecked(ClockSettings.getInstance().isDisplaySecond());
            } else if(itemTitle.getTitle()
                    .equals(ResourceUtils.getString(R.string.shadow))) {
                holder.switchView.setChecked(ClockSettings.getInstance().isShadowEnabled());
            } else if(itemTitle.getTitle()
                    .equals(ResourceUtils.getString(R.string.halo))) {
                holder.switchView.setChecked(ClockSettings.getInstance().isHaloEnabled());
            } else if(itemTitle.getTitle()
                    .equals(ResourceUtils.getString(R.string.is_24_hour))) {
                holder.switchView.setChecked(ClockSettings.getInstance().is24Hour());
            } else if(itemTitle.getTitle().equals(ResourceUtils.getString(R.string.front_alpha))) {
                // The seek bar shows transparency, the complement of the stored alpha. Example:
                // alpha 0.25 gives 0.75, which gives progress 75. The int cast truncates toward
                // zero.
                float bgAlpha = 1 - ClockSettings.getInstance().getFrontAlpha();
                float alphaF = bgAlpha * 100;
                int alpha = (int) alphaF;
                holder.seekBar.setProgress(alpha);
            } else if(itemTitle.getTitle().equals(ResourceUtils.getString(R.string.brackground_alpha))) {
                // Same complement mapping, applied to the background alpha.
                float alphaFloat = 1 - ClockSettings.getInstance().getBackgroundAlpha();
                int alpha = (int)(alphaFloat * 100);
                holder.seekBar.setProgress(alpha);
            } else if(itemTitle.getTitle()
                    .equals(ResourceUtils.getString(R.string.reminder_tipe))) {
                // The reminder switch reads PrefsUtils directly under "IS_REMINDER" rather than
                // through ClockSettings.
                holder.switchView.setChecked(PrefsUtils.getBoolean("IS_REMINDER"));
            }
            // The temperature-unit setting is a switch item drawn as two radio buttons: left for
            // Celsius, right for Fahrenheit. The switch itself is hidden.
            if(itemTitle.getTitle().equals(ResourceUtils.getString(R.string.is_c_or_f))) {
                holder.seekBar.setVisibility(View.GONE);
                holder.radioGroup.setVisibility(View.VISIBLE);
                holder.radioGroup.setTag(itemTitle);
                holder.leftRadioButton.setText("°C");
                holder.rightRadioButton.setText("°F");
                holder.leftRadioButton.setChecked(!ClockSettings.getInstance().isFahrenheit());
                holder.rightRadioButton.setChecked(ClockSettings.getInstance().isFahrenheit());
                // The right button is checked when Fahrenheit is set, which matches the RadioGroup
                // handler reporting true for the right button.
                holder.radioGroup.check(ClockSettings.getInstance().isFahrenheit() ? holder.rightRadioButton.getId() : holder.leftRadioButton.getId());
                holder.radioGroup.setOnCheckedChangeListener(this);
                holder.switchView.setVisibility(View.GONE);
            } else if(itemTitle.getTitle().equals(ResourceUtils.getString(R.string.is_italic_typeface))) {
                holder.seekBar.setVisibility(View.GONE);
                holder.radioGroup.setVisibility(View.VISIBLE);
                holder.radioGroup.setTag(itemTitle);
                holder.leftRadioButton.setText("12:00");
                // Both fonts are loaded from assets each time this row is bound.
                Typeface italicTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Digital-7Mono-Italic.ttf");
                holder.leftRadioButton.setTypeface(italicTypeface);
                holder.rightRadioButton.setText("12:00");
                Typeface regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Digital-7Mono.ttf");
                holder.rightRadioButton.setTypeface(regularTypeface);
                holder.radioGroup.check(ClockSettings.getInstance().isRegularTypeface() ? holder.rightRadioButton.getId() : holder.leftRadioButton.getId());
                holder.radioGroup.setOnCheckedChangeListener(this);
                holder.switchView.setVisibility(View.GONE);
            } else {
                holder.radioGroup.setVisibility(View.GONE);
                // The two alpha rows show a seek bar in place of the switch. Every other switch
                // item shows the switch, with the adapter as its listener.
                if(itemTitle.getTitle().equals(ResourceUtils.getString(R.string.front_alpha))
                        || itemTitle.getTitle().equals(ResourceUtils.getString(R.string.brackground_alpha))) {
                    holder.switchView.setVisibility(View.GONE);
                    holder.seekBar.setVisibility(View.VISIBLE);
                    // The seek bar is enabled only when the "OPEN_FLOAT_WINDOW" preference is
                    // true, and onStartTrackingTouch checks the same flag again when a drag
                    // begins.
                    holder.seekBar.setEnabled(PrefsUtils.getBoolean("OPEN_FLOAT_WINDOW"));
                    // A new listener is made on each bind and captures this row's item, so the
                    // title decides which preference key is written.
                    holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Converts progress back to alpha: progress 30 stores 0.7. fromUser is
                            // not checked, so progress set in code is also written.
                            float alphaFloat = (100-progress) / 100.0f;
                            // Front alpha is stored under "FLOAT_WINDOW_FONT_ALPHA" and background
                            // alpha under "FLOAT_WINDOW_BG_ALPHA".
                            if(itemTitle.getTitle().equals(ResourceUtils.getString(R.string.front_alpha))) {
                                PrefsUtils.putFloat("FLOAT_WINDOW_FONT_ALPHA", alphaFloat);
                            } else if(itemTitle.getTitle().equals(ResourceUtils.getString(R.string.brackground_alpha))) {
                                PrefsUtils.putFloat("FLOAT_WINDOW_BG_ALPHA", alphaFloat);
                            }
                            // A notification is posted on every progress step, so receivers hear
                            // each intermediate value during a drag.
                            NotificationCenter.getInstance().postNotification("NOTIFICATION_SETTINGS_CHANGED", 255);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            seekBar.setEnabled(PrefsUtils.getBoolean("OPEN_FLOAT_WINDOW"));
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // On release the final progress is written and posted once more, using
                            // the same 100-minus-progress mapping.
                            float alphaFloat = (100-seekBar.getProgress()) / 100.0f;
                            if(itemTitle.getTitle().equals(ResourceUtils.getString(R.string.front_alpha))) {
                                PrefsUtils.putFloat("FLOAT_WINDOW_FONT_ALPHA", alphaFloat);
                            } else if(itemTitle.getTitle().equals(ResourceUtils.getString(R.string.brackground_alpha))) {
                                PrefsUtils.putFloat("FLOAT_WINDOW_BG_ALPHA", alphaFloat);
                            }
                            NotificationCenter.getInstance().postNotification("NOTIFICATION_SETTINGS_CHANGED", 255);
                        }
                    });
                } else {
                    holder.seekBar.setVisibility(View.GONE);
                    holder.switchView.setVisibility(View.VISIBLE);
                    // The adapter's onCheckedChanged finds this row's item through the switch tag
                    // set above.
                    holder.switchView.setOnCheckedChangeListener(this);
                }
                holder.radioGroup.setVisibility(View.GONE);
            }
        } else if(itemTitle instanceof SimpeArrowRedTipItem) {
            // 箭头item，设置相应的点击事件
            holder.rootView.setOnClickListener(this);
            // Red-tip arrow rows match plain arrow rows, except that the red dot follows the
            // item's own flag.
            holder.redTipButton.setVisibility(View.VISIBLE);
            holder.redTipButton.setRedTipVisiable(false);
            holder.switchView.setVisibility(View.GONE);
            holder.radioGroup.setVisibility(View.GONE);
            holder.seekBar.setVisibility(View.GONE);
            holder.rootView.setTag(itemTitle);
            holder.redTipButton.setRedTipVisiable(((SimpeArrowRedTipItem) itemTitle).isRedTipVisiable());
            holder.redTipButton.setRedTipPosition(2);
            holder.rootView.setTag(itemTitle);
            holder.tipView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Widget references are looked up once per inflated row and kept in the row's tag.
     */
    class SettingViewHolder {
        View rootView;
        TextView titleView;
        TextView infoView;
        TextView tipView;
        RedTipImageButton redTipButton;
        SwitchCompat switchView;
        RadioGroup radioGroup;
        RadioButton leftRadioButton;
        RadioButton rightRadioButton;
        SeekBar seekBar;

        SettingViewHolder(View itemView) {
            this.rootView = itemView.findViewById(R.id.root_view);
            this.titleView = (TextView) itemView.findViewById(R.id.title_tv);
            this.infoView = itemView.findViewById(R.id.title_infro_tv);
            this.tipView = itemView.findViewById(R.id.title_tipe_tv);
            this.redTipButton = (RedTipImageButton) itemView.findViewById(R.id.right_icon_iv);
            this.switchView = (SwitchCompat) itemView.findViewById(R.id.switch_sc);
            this.radioGroup = (RadioGroup) itemView.findViewById(R.id.radio_btn);
            this.leftRadioButton = itemView.findViewById(R.id.radio_btn_left);
            this.rightRadioButton = itemView.findViewById(R.id.radio_btn_right);
            this.seekBar = itemView.findViewById(R.id.set_seekbar);
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the row root are handled, and only when its tag holds one of the two arrow
        // item types. The listener receives the item's title as the setting key.
        switch (v.getId()) {
            case R.id.root_view: {
                if (v.getTag() instanceof SimpleArrowItem) {
                    SimpleArrowItem item = (SimpleArrowItem) v.getTag();
                    if (settingChangeListener != null) {
                        settingChangeListener.onArrowItemClick(item.getTitle());
                    }
                } else if (v.getTag() instanceof SimpeArrowRedTipItem) {
                    SimpeArrowRedTipItem item = (SimpeArrowRedTipItem) v.getTag();
                    if (settingChangeListener != null) {
                        settingChangeListener.onArrowItemClick(item.getTitle());
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only views tagged with a switch item report changes. The float window switch also
        // records a tracking event and rebinds all rows before the listener is called.
        if (buttonView.getTag() instanceof SimpleSwitchItem) {
            SimpleSwitchItem item = (SimpleSwitchItem) buttonView.getTag();
            if (settingChangeListener != null) {
                if(item.getTitle().equals(ResourceUtils.getString(R.string.float_window))) {
                    FloatWindowEvents.trackSettingsOpen(context);
                    notifyDataSetChanged();
                }
                settingChangeListener.onSwitchChanged(buttonView, item.getTitle(), isChecked);
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The right button maps to true, and any other id, including the left button, maps to
        // false. The button view passed on is null, so the listener gets only the title and the
        // flag.
        if (group.getTag() instanceof SimpleSwitchItem) {
            SimpleSwitchItem item = (SimpleSwitchItem) group.getTag();
            boolean isChecked = false;
            switch (checkedId) {
                case R.id.radio_btn_right: {
                    isChecked = true;
                    break;
                }
                default: {
                    break;
                }
            }
            if (settingChangeListener != null) {
                settingChangeListener.onSwitchChanged(null, item.getTitle(), isChecked);
            }
        }
    }
}
