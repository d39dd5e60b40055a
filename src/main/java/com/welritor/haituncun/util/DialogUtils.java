/*
 * Builds and shows an AlertDialog with confirm and cancel buttons, routing the button taps and
 * cancels to one DialogCallback. onCancel covers the cancel button as well as back or an outside
 * touch.
 */
package com.welritor.haituncun.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Two-button confirmation dialogs.
 */
public class DialogUtils {

    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * The resource form resolves all four strings and always makes the dialog cancelable.
     */
    public static void showDialog(Context context, int title, int message, int confirm, int cancel,
                                  DialogCallback callback) {
        showDialog(context, context.getString(title), context.getString(message),
                context.getString(confirm), context.getString(cancel), true, callback);
    }

    /**
     * cancelable: whether back or a touch outside may close the dialog (counted as cancel).
     */
    public static void showDialog(Context context, String title, String message, String confirm,
                                  String cancel, boolean cancelable, final DialogCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A null callback is allowed; the dialog then only closes.
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // dismiss does not fire the OnCancelListener, so a cancel tap reports
                        // onCancel once, not twice.
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .create();
        // The dialog is not returned, so callers cannot close it themselves.
        dialog.show();
    }
}
