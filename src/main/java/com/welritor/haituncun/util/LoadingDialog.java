package com.welritor.haituncun.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One modal progress dialog for the whole app. show replaces any dialog still open; reset and
 * dismiss close it.
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    public static void show(Context context, int messageId) {
        show(context, context.getString(messageId));
    }

    public static void show(Context context, String message) {
        reset();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Closes the dialog (if any) and forgets it.
     */
    public static void reset() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                // the window may already be gone with its activity
                e.printStackTrace();
            }
            dialog = null;
        }
    }

    public static void dismiss() {
        reset();
    }
}
