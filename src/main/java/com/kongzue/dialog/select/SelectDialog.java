/*
 * Shows a two-button confirm dialog in one of the looks picked by DialogSettings.style: 0 uses the
 * stock AlertDialog title, message and buttons, while 1 and 2 put a custom layout in the window
 * after show() and wire their own buttons. getInstance fills a fresh object, appends it to
 * DialogSettings.dialogList and calls DialogSettings.showNextDialog; when the dialog closes, its
 * dismiss listener removes the first list entry and calls showNextDialog again.
 * DialogSettings.theme == 1 selects dark resources, and the text size and button color settings
 * apply only to the custom layouts.
 */
package com.kongzue.dialog.select;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.R;
import com.kongzue.dialog.base.CalendarUtils;
import com.kongzue.dialog.listener.DialogLifeCycleListener;

/**
 * Yes/no dialog. Each request is queued in DialogSettings.dialogList so only one dialog is on
 * screen at a time.
 */
public class SelectDialog extends CalendarUtils {

    /**
     * The dialog of the latest getInstance call; each call builds a new one, so a queued or shown
     * dialog keeps its own texts and listeners.
     */
    private static SelectDialog instance;
    private Context context;
    private String title;
    private String message;
    /**
     * These views are bound in showDialog only under styles 1 and 2; under style 0 they stay null.
     */
    private TextView titleView;
    private TextView tipView;
    private TextView positiveButton;
    private TextView negativeButton;
    private LinearLayout background;
    private ImageView splitHorizontal;
    private ImageView splitVertical;
    /**
     * Created anew by every showDialog call; the custom button handlers and the dismiss listener
     * act on it.
     */
    private AlertDialog dialog;
    private boolean cancelable = false;
    /**
     * getInstance always overwrites these defaults with its arguments, null included.
     */
    private String positiveText = "确定";
    private String negativeText = "取消";
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    /**
     * Private so that getInstance, which also queues the object, is the only way to create one.
     */
    private SelectDialog() {
    }

    /**
     * Locks on the class so concurrent callers cannot interleave field writes with queue
     * additions. Either listener may be null, because the custom buttons check
     * before calling.
     */
    public static SelectDialog getInstance(Context context, String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener) {
        synchronized (SelectDialog.class) {
            instance = new SelectDialog();
            instance.context = context;
            instance.title = title;
            instance.message = message;
            instance.positiveText = positiveText;
            instance.negativeText = negativeText;
            instance.positiveListener = positiveListener;
            instance.negativeListener = negativeListener;
            
            instance.log("装载选择对话框 -> " + message);
            
            // Queued before showNextDialog is called, so whether this dialog appears at once or
            // waits depends on what is already in dialogList.
            DialogSettings.dialogList.add(instance);
            DialogSettings.showNextDialog();
            return instance;
        }
    }

    /**
     * Builds a new AlertDialog from the current DialogSettings, shows it and tells the lifecycle
     * listener onCreate before showing and onShow after.
     */
    @Override
    public void showDialog() {
        AlertDialog.Builder builder;

        // Style 0 uses the default theme unless theme is 1, style 1 picks the light or dark
        // material style, style 2 lightMode or darkMode, and any other style the default theme;
        // e.g. style 2 with theme 1 gives darkMode.
        switch (DialogSettings.style) {
            case 0:
                if (DialogSettings.theme == 1) {
                    builder = new AlertDialog.Builder(context, R.style.materialDialogDark);
                } else {
                    builder = new AlertDialog.Builder(context);
                }
                break;
            case 1:
                if (DialogSettings.theme != 1) {
                    builder = new AlertDialog.Builder(context, R.style.materialDialogLight);
                } else {
                    builder = new AlertDialog.Builder(context, R.style.materialDialogDark);
                }
                break;
            case 2:
                if (DialogSettings.theme != 1) {
                    builder = new AlertDialog.Builder(context, R.style.lightMode);
                } else {
                    builder = new AlertDialog.Builder(context, R.style.darkMode);
                }
                break;
            default:
                builder = new AlertDialog.Builder(context);
                break;
        }

        builder.setCancelable(cancelable);
        // create() comes before show(), so the lifecycle onCreate callback gets a dialog that is
        // not yet on screen and can still be changed.
        dialog = builder.create();

        final Window window;
        
        // Read once into a local so the null check and the call use the same listener.
        DialogLifeCycleListener onDialogShowListener = dialogLifeCycleListener;
        if (onDialogShowListener != null) {
            onDialogShowListener.onCreate(dialog);
        }
        
        if (cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }

        // Runs however the dialog closes, including from the custom buttons; remove(0) drops the
        // first queued entry, taken to be this dialog, before the next one is requested.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                
                DialogLifeCycleListener onDialogShowListener = dialogLifeCycleListener;
                if (onDialogShowListener != null) {
                    onDialogShowListener.onDismiss();
                }
                
                isDialogShown = false;
                DialogSettings.dialogList.remove(0);
                DialogSettings.showNextDialog();
            }
        });

        window = dialog.getWindow();

        // Under style 0 the title, message and stock buttons are set before show(), and the stock
        // buttons call the listeners themselves.
        switch (DialogSettings.style) {
            case 0:
                dialog.setTitle(title);
                dialog.setMessage(message);
                dialog.setButton(dialog.BUTTON_POSITIVE, positiveText, positiveListener);
                dialog.setButton(dialog.BUTTON_NEGATIVE, negativeText, negativeListener);

                dialog.show();
                break;
            case 1:
                // The layout is set on the window after show(), so it is not replaced when the
                // AlertDialog builds its own content while showing.
                dialog.show();
                window.setContentView(R.layout.dialog_select);

                background = (LinearLayout) window.findViewById(R.id.bkg);
                titleView = (TextView) window.findViewById(R.id.txt_dialog_title);
                tipView = (TextView) window.findViewById(R.id.txt_dialog_tip);
                negativeButton = (TextView) window.findViewById(R.id.btn_selectNegative);
                positiveButton = (TextView) window.findViewById(R.id.btn_selectPositive);

                titleView.setText(title);
                tipView.setText(message);
                // A message with a line break is left-aligned and a one-line message centered;
                // message must not be null here, since contains is called on it.
                if (message.contains("\n")) {
                    tipView.setGravity(Gravity.LEFT);
                } else {
                    tipView.setGravity(Gravity.CENTER_HORIZONTAL);
                }

                negativeButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveText);
                // Dismisses first, then passes -1, the value of DialogInterface.BUTTON_POSITIVE,
                // so a listener written for style 0 sees the same which argument; the negative
                // button passes -2 for BUTTON_NEGATIVE.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, -1);
                        }
                    }
                });
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, -2);
                        }
                    }
                });
                // The dark theme swaps the background and button drawables and makes the button
                // text white; the light theme keeps what the layout sets.
                if (DialogSettings.theme == 1) {
                    background.setBackgroundResource(R.color.dlg_bkg_dark);
                    negativeButton.setBackgroundResource(R.drawable.button_dialog_kongzue_gray_dark);
                    positiveButton.setBackgroundResource(R.drawable.button_dialog_kongzue_blue_dark);
                    negativeButton.setTextColor(Color.rgb(255, 255, 255));
                    positiveButton.setTextColor(Color.rgb(255, 255, 255));
                }
                break;
            case 2:
                // The animation is set before show() so it also covers the dialog's entry.
                window.setWindowAnimations(R.style.iOSAnimStyle);
                dialog.show();
                window.setContentView(R.layout.dialog_select_ios);

                background = (LinearLayout) window.findViewById(R.id.bkg);
                titleView = (TextView) window.findViewById(R.id.txt_dialog_title);
                tipView = (TextView) window.findViewById(R.id.txt_dialog_tip);
                EditText editText = (EditText) window.findViewById(R.id.txt_input);
                splitHorizontal = (ImageView) window.findViewById(R.id.split_horizontal);
                negativeButton = (TextView) window.findViewById(R.id.btn_selectNegative);
                splitVertical = (ImageView) window.findViewById(R.id.split_vertical);
                positiveButton = (TextView) window.findViewById(R.id.btn_selectPositive);

                splitVertical.setVisibility(View.VISIBLE);

                titleView.setText(title);
                tipView.setText(message);

                positiveButton.setText(positiveText);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, -1);
                        }
                    }
                });
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, -2);
                        }
                    }
                });

                // Dark and light each set their own left and right button drawables, and the dark
                // theme also recolors the background and both dividers.
                if (DialogSettings.theme == 1) {
                    background.setBackgroundResource(R.drawable.rect_dlg_dark);
                    splitHorizontal.setBackgroundResource(R.color.ios_dialog_split_dark);
                    splitVertical.setBackgroundResource(R.color.ios_dialog_split_dark);
                    negativeButton.setBackgroundResource(R.drawable.button_dialog_left_dark);
                    positiveButton.setBackgroundResource(R.drawable.button_dialog_right_dark);
                } else {
                    negativeButton.setBackgroundResource(R.drawable.button_dialog_left);
                    positiveButton.setBackgroundResource(R.drawable.button_dialog_right);
                }

                // -1 means no override; any other value colors both buttons, and only style 2
                // reads it.
                if (DialogSettings.buttonTextColor != -1){
                    negativeButton.setTextColor(DialogSettings.buttonTextColor);
                    positiveButton.setTextColor(DialogSettings.buttonTextColor);
                }
                break;
            default:
                break;
        }

        // Style 0 is left out because these views are null then; a size of 0 or less keeps the
        // layout's size, and set sizes are in dp.
        if (DialogSettings.style != 0 && (DialogSettings.titleTextSize > 0)) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DialogSettings.titleTextSize);
        }
        if (DialogSettings.style != 0 && (DialogSettings.contentTextSize > 0)) {
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DialogSettings.contentTextSize);
        }
        if (DialogSettings.style != 0 && (DialogSettings.buttonTextSize > 0)) {
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DialogSettings.buttonTextSize);
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DialogSettings.buttonTextSize);
        }

        // Set only after the dialog is built and shown; the dismiss listener sets it back to
        // false.
        isDialogShown = true;
        
        DialogLifeCycleListener onDialogShowListener2 = dialogLifeCycleListener;
        if (onDialogShowListener2 != null) {
            onDialogShowListener2.onShow(dialog);
        }
    }
}
