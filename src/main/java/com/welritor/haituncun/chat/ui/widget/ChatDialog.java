/*
 * Wraps a Dialog built from the chat dialog layout: one message and two buttons that start hidden.
 * The setters return this so calls can be chained before showDialog. Each button's click either
 * goes to its listener or, without a listener, dismisses the dialog.
 */
package com.welritor.haituncun.chat.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welritor.haituncun.R;

/**
 * A message dialog with up to two buttons. A button whose listener is null just closes the
 * dialog; a button without text is hidden.
 */
public class ChatDialog {

    public interface ChatDialogClickListener {
        void onClick(ChatDialog dialog);
    }

    private final Dialog dialog;
    private final TextView messageView;
    private final TextView negativeButton;
    private final TextView positiveButton;

    public ChatDialog(Context context) {
        dialog = new Dialog(context, R.style.kf5messageBox_style);
        dialog.setContentView(R.layout.kf5_dialog_chat);
        // Touching outside does not close the dialog; only a button or the back key can.
        dialog.setCanceledOnTouchOutside(false);
        messageView = dialog.findViewById(R.id.kf5_dialog_message);
        negativeButton = dialog.findViewById(R.id.kf5_dialog_negative);
        positiveButton = dialog.findViewById(R.id.kf5_dialog_positive);
        // Both buttons stay hidden until their setter is called.
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
    }

    public ChatDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    private void bind(TextView button, String text, final ChatDialogClickListener listener) {
        button.setText(text);
        // A null text hides the button; any other text, including an empty string, shows it.
        button.setVisibility(text != null ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog stays open unless the listener calls
                // dismissDialog itself.
                if (listener != null) {
                    listener.onClick(ChatDialog.this);
                } else {
                    dismissDialog();
                }
            }
        });
    }

    public ChatDialog setNegativeButton(String text, ChatDialogClickListener listener) {
        bind(negativeButton, text, listener);
        return this;
    }

    public ChatDialog setPositiveButton(String text, ChatDialogClickListener listener) {
        bind(positiveButton, text, listener);
        return this;
    }

    /**
     * The isShowing checks make repeated show or dismiss calls harmless no-ops.
     */
    public void showDialog() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
