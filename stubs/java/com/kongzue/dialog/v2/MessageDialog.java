/*
 * Replacement for kongzue's MessageDialog (served by no registry): shows an AlertDialog with the
 * given title, message and one button whose click goes to the given listener.
 */
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageDialog {

    private final AlertDialog dialog;

    private MessageDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static MessageDialog show(Context context, String title, String message, String buttonCaption,
                                     DialogInterface.OnClickListener onOkButtonClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonCaption, onOkButtonClickListener)
                .show();
        return new MessageDialog(dialog);
    }

    public MessageDialog setCanCancel(boolean canCancel) {
        dialog.setCancelable(canCancel);
        return this;
    }
}
