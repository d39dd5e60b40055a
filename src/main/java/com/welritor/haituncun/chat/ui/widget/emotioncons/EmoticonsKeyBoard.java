/*
 * Builds the chat input bar from one layout and switches among its chat, queue and robot
 * sub-layouts through showOnly, which also closes the panel and the keyboard. The emoticon
 * ViewPager and a view added through addFuncView share one FuncLayout, which shows one of them at
 * a time. A text watcher swaps the send and multimedia buttons. The getters hand the inputs and
 * buttons to the screen, which attaches its own handlers. A non-null noAgentCallback takes over
 * chat-input touches and every click routed through onClick.
 */
package com.welritor.haituncun.chat.ui.widget.emotioncons;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welritor.haituncun.R;
import com.welritor.haituncun.chat.core.SimpleCallback;
import com.welritor.haituncun.chat.ui.widget.AudioRecordButton;
import com.welritor.haituncun.chat.ui.widget.FuncLayout;
import com.welritor.haituncun.chat.utils.KeyboardUtils;

/**
 * The chat screen's input bar in three modes: chat with an agent (text, voice, emoticons and the
 * function menu), waiting in the queue (one message), and the robot (questions, or a switch to an
 * agent). Under it a FuncLayout shows the emoticon pages or the function menu. The send button
 * takes the function menu button's place only while the chat input holds text. While a no-agent
 * callback is set, touching the chat input calls it instead of opening the soft keyboard.
 */
public class EmoticonsKeyBoard extends LinearLayout implements View.OnClickListener {

    private final View chatLayout;
    private final View queueLayout;
    private final View aiLayout;
    private final EmoticonsEditText chatInput;
    private final View sendButton;
    private final ImageView voiceOrTextButton;
    private final AudioRecordButton audioRecordButton;
    private final View faceButton;
    private final View multimediaButton;
    private final EditText queueInput;
    private final View queueSendButton;
    private final EditText aiInput;
    private final View aiSendButton;
    private final View aiToAgentButton;
    private final FuncLayout funcLayout;
    private final ViewPager emoticonPager;
    /**
     * Stays null until addFuncView is called; until then the multimedia button opens nothing.
     */
    private View funcView;
    /**
     * While non-null, chat-input touches and this view's button clicks call it instead of acting.
     */
    private SimpleCallback noAgentCallback;

    public EmoticonsKeyBoard(Context context) {
        this(context, null);
    }

    public EmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.kf5_emoticons_keyboard, this);
        chatLayout = findViewById(R.id.kf5_chat_layout);
        queueLayout = findViewById(R.id.kf5_queue_layout);
        aiLayout = findViewById(R.id.kf5_ai_layout);
        chatInput = findViewById(R.id.kf5_et_chat);
        sendButton = findViewById(R.id.kf5_btn_send);
        voiceOrTextButton = findViewById(R.id.kf5_btn_voice_or_text);
        audioRecordButton = findViewById(R.id.kf5_btn_voice);
        faceButton = findViewById(R.id.kf5_btn_face);
        multimediaButton = findViewById(R.id.kf5_btn_multimedia);
        queueInput = findViewById(R.id.kf5_queue_edit);
        queueSendButton = findViewById(R.id.kf5_queue_send_message);
        aiInput = findViewById(R.id.kf5_ai_edit);
        aiSendButton = findViewById(R.id.kf5_ai_textview_send_message);
        aiToAgentButton = findViewById(R.id.kf5_ai_to_agent_btn);
        funcLayout = findViewById(R.id.kf5_func_layout);
        // Sizes the panel to the keyboard height that KeyboardUtils reports, so the panel and the
        // keyboard take the same space.
        funcLayout.setPanelHeight(KeyboardUtils.getKeyboardHeight(context));
        // The emoticon pager is created here rather than inflated, and becomes one of the panel's
        // child views.
        emoticonPager = new ViewPager(context);
        funcLayout.addFuncView(emoticonPager);

        voiceOrTextButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        multimediaButton.setOnClickListener(this);
        chatInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is consumed, so the input never takes focus or opens the keyboard. The
                // callback runs once per tap, on ACTION_UP.
                if (noAgentCallback != null) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        noAgentCallback.onCall();
                    }
                    return true;
                }
                // Closing the panel on touch-down keeps it from staying open under the keyboard
                // that the input opens. Returning false leaves the EditText's normal touch
                // handling in place.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    funcLayout.hide();
                }
                return false;
            }
        });
        chatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is shown for any text and the multimedia button for an empty
                // input, so only one of them is visible at a time.
                sendButton.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
                multimediaButton.setVisibility(TextUtils.isEmpty(s) ? VISIBLE : GONE);
            }
        });
        // The bar starts in chat mode.
        showChatLayout();
    }

    public EmoticonsEditText getETChat() {
        return chatInput;
    }

    public View getBtnSend() {
        return sendButton;
    }

    public View getAISendView() {
        return aiSendButton;
    }

    public View getAIToAgentBtnView() {
        return aiToAgentButton;
    }

    public View getQueueSendView() {
        return queueSendButton;
    }

    public AudioRecordButton getAudioRecordButton() {
        return audioRecordButton;
    }

    public EditText getAiEditText() {
        return aiInput;
    }

    public EditText getQueueEditText() {
        return queueInput;
    }

    public void setAdapter(PagerAdapter adapter) {
        emoticonPager.setAdapter(adapter);
    }

    public void addOnFuncKeyBoardListener(FuncLayout.FuncLayoutListener listener) {
        funcLayout.addListener(listener);
    }

    /**
     * Only the latest view passed here opens from the multimedia button; views added earlier stay
     * children of the panel but are no longer toggled.
     */
    public void addFuncView(View view) {
        funcView = view;
        funcLayout.addFuncView(view);
    }

    /**
     * Passing null restores normal input handling.
     */
    public void setNoAgentCallback(SimpleCallback callback) {
        this.noAgentCallback = callback;
    }

    /**
     * Exactly one of the three layouts ends up visible, and any open panel or keyboard is closed
     * on every switch.
     */
    private void showOnly(View layout) {
        chatLayout.setVisibility(layout == chatLayout ? VISIBLE : GONE);
        queueLayout.setVisibility(layout == queueLayout ? VISIBLE : GONE);
        aiLayout.setVisibility(layout == aiLayout ? VISIBLE : GONE);
        reset();
    }

    public void showChatLayout() {
        showOnly(chatLayout);
    }

    /**
     * The queue input is open again for one message.
     */
    public void showQueueLayout() {
        // Re-enables the queue input and its send button and clears the field, so one new message
        // can be typed.
        queueInput.setEnabled(true);
        queueSendButton.setEnabled(true);
        queueInput.setText("");
        showOnly(queueLayout);
    }

    public void showAiLayout() {
        showOnly(aiLayout);
    }

    /**
     * The visitor left the robot for an agent: the bar waits in queue mode.
     */
    public void onTransferToAgent() {
        // Leaving the robot for an agent reuses the queue reset above.
        showQueueLayout();
    }

    /**
     * Closes the function panel and the soft keyboard.
     */
    public void reset() {
        funcLayout.hide();
        // Closing the panel first and then the keyboard leaves neither open.
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * In full-screen windows the back key closes an open panel first.
     */
    public boolean dispatchKeyEventInFullScreen(KeyEvent event) {
        // Only ACTION_DOWN is consumed, and only while the panel is open; otherwise false lets the
        // caller handle the back key as usual.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && funcLayout.getVisibility() == VISIBLE) {
            reset();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Any of the three buttons only calls the callback while it is set.
        if (noAgentCallback != null) {
            noAgentCallback.onCall();
            return;
        }
        int id = v.getId();
        if (id == R.id.kf5_btn_voice_or_text) {
            // The record button's visibility decides the direction: if it is hidden, the bar
            // switches to voice, hides the text input and shows the keyboard icon; otherwise it
            // switches back to text.
            boolean toVoice = audioRecordButton.getVisibility() != VISIBLE;
            audioRecordButton.setVisibility(toVoice ? VISIBLE : GONE);
            chatInput.setVisibility(toVoice ? GONE : VISIBLE);
            voiceOrTextButton.setImageResource(toVoice ? R.drawable.kf5_btn_keyboard : R.drawable.kf5_btn_voice);
            reset();
        } else if (id == R.id.kf5_btn_face) {
            // The keyboard is closed before the panel opens, so the two never stack; tapping again
            // while the emoticons are shown closes the panel.
            KeyboardUtils.hideKeyboard(this);
            funcLayout.toggle(emoticonPager);
        } else if (id == R.id.kf5_btn_multimedia) {
            // Without an added function view the multimedia button does nothing.
            if (funcView != null) {
                KeyboardUtils.hideKeyboard(this);
                funcLayout.toggle(funcView);
            }
        }
    }
}
