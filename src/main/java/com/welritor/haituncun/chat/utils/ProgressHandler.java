/*
 * Drives a single progress dialog from messages posted to this handler. Because it runs on the
 * main looper, code on any thread can post them. Message 1 builds the dialog once and shows it.
 * Message 2 dismisses it and drops the reference, so the next show builds a new one.
 */
package com.welritor.haituncun.chat.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows (message 1) and hides (message 2) a progress dialog on the main thread. With show false
 * message 1 does nothing. Cancelling the dialog reports to the callback.
 */
public class ProgressHandler extends Handler {

    public interface ProgressCallback {
        void onProgressCancelled();
    }

    private final Activity activity;
    private final ProgressCallback callback;
    private final String message;
    private final boolean show;
    private ProgressDialog dialog;

    public ProgressHandler(Activity activity, ProgressCallback callback, String message, boolean show) {
        // With the main looper, handleMessage runs on the UI thread no matter which thread
        // constructs the handler or posts to it.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.callback = callback;
        this.message = message;
        this.show = show;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A finishing activity is not given a new dialog.
                if (!show || activity.isFinishing()) {
                    return;
                }
                // The dialog is built once per show cycle; further show messages reuse it and only
                // refresh the text.
                if (dialog == null) {
                    dialog = new ProgressDialog(activity);
                    // Outside touches are ignored, but the back key can still cancel the dialog,
                    // and that cancel reaches the callback.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface d) {
                            if (callback != null) {
                                callback.onProgressCancelled();
                            }
                        }
                    });
                }
                if (message != null) {
                    dialog.setMessage(message);
                }
                // Thanks to the isShowing check, repeated show messages don't call show again.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                break;
            case 2:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The reference is cleared even when nothing was showing, so the next message 1
                // builds a fresh dialog with its cancel listener.
                dialog = null;
                break;
            default:
                break;
        }
    }
}
