/*
 * Creates a new schedule entry or edits a stored one, saving it through LitePal and optionally
 * scheduling an exact wake-up alarm for it. init reads the launching intent: an "id_key" of -1
 * starts a new entry dated by "selected_date", while any other id loads the stored item into the
 * form. The time picker and priority dialogs write the shared fields remindTime, isRemindTimeSet
 * and remindPriorityIndex, and save copies them into the item. The alarm is registered only inside
 * the asynchronous insert or update callback, after which the activity finishes.
 */
package mellario.com.digitalclockdomo.timemanage;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.blankj.utilcode.util.KeyboardUtils;
import com.jaeger.library.StatusBarUtil;
import com.cyvirel.TimeFormatter;
import com.wm.common.analysis.BriefAnalysisManager;

import java.util.Calendar;

import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.timemanage.bean.TimeManageItem;
import mellario.com.digitalclockdomo.timemanage.service.TimeManageAlarmReceiver;
import mellario.com.digitalclockdomo.utils.BuriedPoint;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 日程管理-添加/编辑日程页面
 */
public class AddTimeEventActivity extends AppCompatActivity {
    static final String ZERO_HM = "00:00";
    static final String TAG = AddTimeEventActivity.class.getSimpleName();
    /**
     * Starts as the current instant and is replaced by the "selected_millis" extra, then by the
     * stored item's time in edit mode, and finally by any time chosen in the picker.
     */
    long remindTime = System.currentTimeMillis();
    int remindPriorityIndex = TimeManageItem.NORMAL_PRIORITY_INDEX;
    /**
     * True only after the picker returns a time later than now; save uses it to choose ALARM_ADD
     * and to decide whether addAlarm runs.
     */
    boolean isRemindTimeSet = false;//提醒时间是否已设置
    EditText mTitle, mContent;
    TextView mRemindInfo, mPriorityInfo, mRemindDate;
    Dialog mPromotionsDialog;//优先级选择dialog
    ImageView mIvPriority;
    /**
     * month is 1-based, as the month - 1 in onTimeSet and the zero padding in init show; a month
     * of 3 and day of 5 are displayed as "03" and "05".
     */
    int year, month, day;//传入的年月日
    TimeManageItem mTimeManageItem;
    Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_time_event);
        //设置顶部通知栏颜色
        StatusBarUtil.setColor(this, ResourceUtil.getColor(R.color.c_0a1623), 0);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        mTitle = (EditText) findViewById(R.id.et_title);
        mContent = (EditText) findViewById(R.id.et_content);
        mRemindInfo = (TextView) findViewById(R.id.tv_remind);
        mRemindDate = (TextView) findViewById(R.id.tv_remind_date);
        mPriorityInfo = (TextView) findViewById(R.id.tv_priority);
        mIvPriority = (ImageView) findViewById(R.id.iv_priority);
        // The title field gets focus and the soft keyboard as soon as the screen opens.
        KeyboardUtils.showSoftInput(mTitle);
        // The remind label starts with the R.string.wu text, the same text later used for a stored
        // time of 00:00.
        mRemindInfo.setText(getResources().getString(R.string.wu));
        Intent intent = getIntent();
        if (intent != null) {
            remindTime = intent.getLongExtra("selected_millis", System.currentTimeMillis());
            long id = intent.getLongExtra("id_key", -1);
            int[] date = intent.getIntArrayExtra("selected_date");
            // An id of -1 means a new entry: only the date label is filled, and the remind label
            // keeps its R.string.wu text.
            if (id == -1) {
                // The extra must hold year, month and day in that order; any other length leaves
                // all three at 0.
                if (date.length == 3) {
                    year = date[0];
                    month = date[1];
                    day = date[2];
                    mRemindDate.setText(year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day));
                }
            } else {
                // Edit mode still needs year, month and day, because onTimeSet builds the new time
                // from them rather than from the stored time.
                if (date.length == 3) {
                    year = date[0];
                    month = date[1];
                    day = date[2];
                }
                mTimeManageItem = DataSupport.find(TimeManageItem.class, id);
                if (mTimeManageItem != null) {
                    mTitle.setText(mTimeManageItem.getTitle());
                    mContent.setText(mTimeManageItem.getContent());
                    remindTime = mTimeManageItem.getTime();
                    // The assignment keeps the stored priority for a later save, and classify then
                    // shows its icon and label.
                    classify(remindPriorityIndex = mTimeManageItem.getPriorityIndex());
                    try {
                        // Splits the formatted time on a space into a date part and a time part;
                        // any exception here is swallowed and the labels keep their earlier text.
                        String[] remindTimeStrings = TimeFormatter.formatDateTime(mTimeManageItem.getTime()).split(" ");
                        mRemindDate.setText(remindTimeStrings[0]);
                        mRemindInfo.setText("00:00".equalsIgnoreCase(remindTimeStrings[1]) ? getResources().getString(R.string.wu) : remindTimeStrings[1]);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * The intent action carries the item id, so items with different ids get separate
     * PendingIntents despite the shared request code 100, while re-saving the same item replaces
     * its earlier one through FLAG_UPDATE_CURRENT.
     */
    private void addAlarm(final TimeManageItem item) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, TimeManageAlarmReceiver.class);
        intent.setAction("" + item.getId());
        PendingIntent pi = PendingIntent.getBroadcast(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From KitKat on, setExact requests exact delivery at remindTime; if it throws, the stack
        // trace is printed and no alarm is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, remindTime, pi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, remindTime, pi);
        }
    }

    /**
     * Returns true after showing a toast when the title is empty, which makes save return without
     * writing anything.
     */
    private boolean checkContentEmpty(String title) {
        if (TextUtils.isEmpty(title)) {
            showToast(getResources().getString(R.string.biaotibuenng));
            return true;
        } else
            return false;

    }

    /**
     * 调用Android系统的方法 显示或者收起
     */
    void toggleSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the keyboard instead of only hiding or showing it, so the result depends on its
        // current state.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏虚拟键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs a focused view with a window token; without one the call is skipped.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void onAddEventClick(View view) {
        switch (view.getId()) {
            case R.id.bt_save:
                hideKeyboard();
                // The keyboard is hidden first and save runs 300 ms later on the button's handler;
                // the two analytics events below fire immediately, even if save later stops on an
                // empty title.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        save();
                    }
                }, 300);
                BuriedPoint.sendEvent("main_Schedule_management", "Schedule_management", "sort_save");
                BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent("\u65e5\u7a0b\u7ba1\u7406\u529f\u80fd\u5b8c\u6210");
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.rl_priority_layout:
                showPriorityDialog(view);
                break;
            case R.id.rl_remind_layout:
                // Cleared before the picker opens, so a cancelled pick or a pick in the past
                // leaves no new alarm for save to schedule.
                isRemindTimeSet = false;
                showRemindDialog(view);
                break;
        }
    }

    /**
     * 保存到数据库
     */
    private void save() {
        final String title = mTitle.getText().toString().trim();
        final String content = mContent.getText().toString().trim();
        if (checkContentEmpty(title))
            return;
        // A loaded item means edit mode: it is updated in place by its id instead of inserted.
        if (mTimeManageItem != null) {
            final long id = mTimeManageItem.getId();
            Log.e(TAG, "id " + id);
            mTimeManageItem.setTitle(title);
            mTimeManageItem.setContent(content);
            mTimeManageItem.setTime(remindTime);
            mTimeManageItem.setPriorityIndex(remindPriorityIndex);
            mTimeManageItem.setCompleted(mTimeManageItem.getCompleted());
            // The alarm status becomes ALARM_ADD only for a newly picked future time; otherwise
            // the stored status is kept unchanged.
            if (isRemindTimeSet)
                mTimeManageItem.setAlarmStatus(TimeManageItem.ALARM_ADD);
            else
                mTimeManageItem.setAlarmStatus(mTimeManageItem.getAlarmStatus());
            // The day string is always recomputed from remindTime, so it matches the time being
            // saved.
            mTimeManageItem.setDayString(TimeFormatter.formatDay(remindTime));
            mTimeManageItem.updateAsync(id).listen(new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int rowsAffected) {
                    showToast(getResources().getString(R.string.xiugaichengg));
                    if (isRemindTimeSet) {
                        addAlarm(mTimeManageItem);
                    }
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else {
            final TimeManageItem item = new TimeManageItem();
            item.setTitle(title);
            item.setContent(content);
            item.setTime(remindTime);
            item.setPriorityIndex(remindPriorityIndex);
            // A new item starts not completed, and its alarm status is ALARM_NONE unless a future
            // time was picked.
            item.setCompleted(TimeManageItem.STATUS_NONE);
            item.setAlarmStatus(isRemindTimeSet ? TimeManageItem.ALARM_ADD : TimeManageItem.ALARM_NONE);
            item.setDayString(TimeFormatter.formatDay(remindTime));
            item.saveAsync().listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (success) {
                        showToast(getResources().getString(R.string.baocunchengg));
                        if (isRemindTimeSet) {
                            addAlarm(item);
                        }
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(getResources().getString(R.string.baocunshib));
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 显示提醒时间选择的dialog
     *
     * @param v 点击的view
     */
    private void showRemindDialog(final View v) {
        if (v == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // After clear() the hour and minute read back as 0, so the picker always opens at 00:00,
        // in 24-hour mode as the last constructor argument requests.
        calendar.clear();
        int selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        int selectedMinute = calendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                isRemindTimeSet = true;
                // The time is built from the passed year, month and day plus the picked hour and
                // minute; seconds and milliseconds stay those of the current instant. Picking
                // 14:30 with month 3 sets MONTH to 2, hour 14, minute 30.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month - 1);
                c.set(Calendar.DAY_OF_MONTH, day);
                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minute);
                remindTime = c.getTimeInMillis();
                // A past time is still stored and displayed, but with the flag cleared no alarm is
                // scheduled and the alarm status is not set to ALARM_ADD.
                if (System.currentTimeMillis() > remindTime)
                    isRemindTimeSet = false;
                String[] remindTimeStrings = TimeFormatter.formatDateTime(remindTime).split(" ");
                mRemindDate.setText(remindTimeStrings[0]);
                mRemindInfo.setText(remindTimeStrings[1]);
                Toast.makeText(v.getContext(), getResources().getString(R.string.shezhichengg), Toast.LENGTH_SHORT).show();
            }
        }, selectedHour, selectedMinute, true);
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the picker keeps any earlier remindTime but clears the flag, so no
                // alarm is added on save.
                isRemindTimeSet = false;
            }
        });
        timePickerDialog.show();
    }

    /**
     * 优先级选择dialog
     *
     * @param v 点击的view
     */
    private void showPriorityDialog(View v) {
        if (v == null) {
            return;
        }
        // A new dialog is built on each click; the field lets the close button, radio listener and
        // dismiss listener refer to it.
        mPromotionsDialog = new Dialog(v.getContext(), R.style.Dialog);
        View inflate = LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_priority, null);
        inflate.findViewById(R.id.bt_close_priority_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //dialog消失
                if (mPromotionsDialog != null) {
                    mPromotionsDialog.dismiss();
                }
            }
        });
        RadioGroup rgPriority = (RadioGroup) inflate.findViewById(R.id.rb_priority);
        rgPriority.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.e(TAG, "check " + checkedId);
                switch (checkedId) {
                    case R.id.rb_none:
                        remindPriorityIndex = TimeManageItem.NORMAL_PRIORITY_INDEX;
                        break;
                    case R.id.rb_low:
                        remindPriorityIndex = TimeManageItem.LOW_PRIORITY_INDEX;
                        break;
                    case R.id.rb_middle:
                        remindPriorityIndex = TimeManageItem.MIDDLE_PRIORITY_INDEX;
                        break;
                    case R.id.rb_high:
                        remindPriorityIndex = TimeManageItem.HIGH_PRIORITY_INDEX;
                        break;
                }
                //选择优先级后dialog消失
                if (mPromotionsDialog != null) {
                    mPromotionsDialog.dismiss();
                }
            }
        });
        //dialog消失时根据优先级更新图标
        mPromotionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                classify(remindPriorityIndex);
            }
        });
        mPromotionsDialog.setCanceledOnTouchOutside(true);
        mPromotionsDialog.setContentView(inflate);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) inflate.getLayoutParams();
        // The dialog content takes three quarters of the screen width; on a 1080-pixel-wide screen
        // that is 1080 * 3 / 4 = 810 pixels.
        layoutParams.width = v.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        inflate.setLayoutParams(layoutParams);
        mPromotionsDialog.show();
    }

    /**
     * 根据优先级，设置图标
     *
     * @param priorityIndex 优先级类别
     */
    void classify(int priorityIndex) {
        // A priority index outside the four known constants leaves the icon and label as they
        // were.
        switch (priorityIndex) {
            case TimeManageItem.NORMAL_PRIORITY_INDEX:
                mIvPriority.setImageResource(R.drawable.ic_priority_none);
                mPriorityInfo.setText(getResources().getString(R.string.wu));
                break;
            case TimeManageItem.LOW_PRIORITY_INDEX:
                mIvPriority.setImageResource(R.drawable.ic_priority_low);
                mPriorityInfo.setText(getResources().getString(R.string.di));
                break;
            case TimeManageItem.MIDDLE_PRIORITY_INDEX:
                mIvPriority.setImageResource(R.drawable.ic_priority_middle);
                mPriorityInfo.setText(getResources().getString(R.string.zhong));

                break;
            case TimeManageItem.HIGH_PRIORITY_INDEX:
                mIvPriority.setImageResource(R.drawable.ic_priority_high);
                mPriorityInfo.setText(getResources().getString(R.string.gao));
                break;
        }
    }

    /**
     * One Toast built on the application context is reused, so a new message updates the same
     * toast instead of stacking another, and it can still show after finish.
     */
    void showToast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(MyApplication.getContext(), "", Toast.LENGTH_SHORT);
        }
        mToast.setText(msg);
        mToast.show();
    }
}
