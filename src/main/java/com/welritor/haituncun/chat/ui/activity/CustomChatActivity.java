/*
 * Drives a customer-service chat screen: it builds the list, the emoticon keyboard and its input
 * modes, restores stored history, connects through a ChatPresenter and sends text, AI questions,
 * queue messages, images and voice clips. The screen is created in a fixed order: the message list
 * is made, then the views are bound, then the presenter is initialised. Session setup and
 * connection start later, when the presenter calls back into hideKeyboard. The presenter reports
 * state through the ChatView callbacks, which mostly hop onto the UI thread and switch the
 * keyboard between the AI, queue and chat layouts. They also keep the agentConnected flag that
 * gates human-only actions. Older history is paged in 18 items at a time when the list is scrolled
 * to the top, and finish tears down the connection before the activity closes.
 */
package com.welritor.haituncun.chat.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.WebActivity;
import com.welritor.haituncun.chat.bean.Agent;
import com.welritor.haituncun.chat.bean.Chat;
import com.welritor.haituncun.chat.bean.IMMessage;
import com.welritor.haituncun.chat.bean.IMMessageBuilder;
import com.welritor.haituncun.chat.bean.Status;
import com.welritor.haituncun.chat.core.PlayerManager;
import com.welritor.haituncun.chat.core.SimpleCallback;
import com.welritor.haituncun.chat.manager.ChatSessionManager;
import com.welritor.haituncun.chat.presenter.ChatPresenter;
import com.welritor.haituncun.chat.ui.adapter.ChatMessageAdapter;
import com.welritor.haituncun.chat.ui.widget.AudioRecordButton;
import com.welritor.haituncun.chat.ui.widget.ChatDialog;
import com.welritor.haituncun.chat.ui.widget.FuncLayout;
import com.welritor.haituncun.chat.ui.widget.FuncMenuView;
import com.welritor.haituncun.chat.ui.widget.emotioncons.EmoticonsEditText;
import com.welritor.haituncun.chat.ui.widget.emotioncons.EmoticonsKeyBoard;
import com.welritor.haituncun.chat.config.ChatConfig;
import com.welritor.haituncun.chat.utils.EmoticonUtils;
import com.welritor.haituncun.chat.utils.FileUtils;
import com.welritor.haituncun.chat.utils.ImageCompressor;
import com.welritor.haituncun.chat.utils.JsonUtils;
import com.welritor.haituncun.chat.utils.KeyboardUtils;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.util.CameraUtils;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.FileUtils2;
import com.welritor.haituncun.util.LogUtils;
import com.welritor.haituncun.util.StringUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Acts as the view for ChatPresenter and as the listener for clicks, long clicks, list scrolling,
 * finished voice recordings and keyboard layout changes, so all user input funnels through this
 * one class.
 */
public class CustomChatActivity extends BasePresenterActivity implements View.OnClickListener,
        View.OnLongClickListener, AbsListView.OnScrollListener, ChatView, AudioRecordButton.AudioFinishListener, FuncLayout.FuncLayoutListener {

    /**
     * Adapter bound to the same list object as messages, so every mutation of messages must be
     * followed by notifyDataSetChanged, usually through refreshList.
     */
    protected ChatMessageAdapter chatAdapter;
    public ListView messageList;
    public ImageView returnImage;
    public TextView titleView;
    public EmoticonsKeyBoard keyboard;
    public View topLayout;
    /**
     * The three text inputs of the keyboard's AI, agent-chat and queue layouts, fetched once in
     * initKeyboard.
     */
    protected EditText aiInput, chatInput, queueInput;
    public View loadFailedLayout;
    /**
     * Created lazily on the first network-error callback and reused afterwards, with this activity
     * as its click listener so its rating buttons reach onClick.
     */
    private RatingDialog leaveMessageDialog;
    /**
     * Shared backing list for the adapter; it is created in initMessages before initMessageList
     * hands it to the adapter.
     */
    protected List<IMMessage> messages;
    /**
     * Target file of the current camera capture; onActivityResult reads it for request code 1 and
     * deletes it when the capture is not confirmed.
     */
    private File cameraFile;
    /**
     * Number of history pages already pulled in by scrolling to the top; each page moves the query
     * offset back by 18.
     */
    private int pageIndex = 0;
    /**
     * Despite its name this holds the stored message count from the presenter, and it is used as
     * the base offset for history queries; for example, with 40 stored messages the first query
     * starts at offset 40.
     */
    private long oldestMessageTime;

    /**
     * Session key and index received through updateMessageStatus and passed back on every
     * requestAgent call; until that callback arrives they are null and 0.
     */
    private String sessionKey;
    private int sessionIndex;
    private ImageCompressor imageCompressor;
    /**
     * True only while a human agent is serving the chat; send, camera, album and voice actions
     * check it and show the no-agent dialog when it is false.
     */
    private boolean agentConnected;

    /**
     * Must run before initViews, because initMessageList passes this list into the adapter.
     */
    private void initMessages() {
        messages = new ArrayList<>();
    }

    /**
     * Wires the emoticon keyboard: its emoticon pages, layout-change listener, send and mode
     * buttons, the camera and album menu, and voice recording. It then caches the three input
     * fields.
     */
    private void initKeyboard() {
        EmoticonUtils.initEmoticonsEditText(keyboard.getETChat());
        keyboard.setAdapter(EmoticonUtils.getPageSetAdapter(this, EmoticonUtils.getEmoticonClickListener((EditText) keyboard.getETChat())));
        keyboard.addOnFuncKeyBoardListener(this);
        // Re-scrolls to the newest message whenever the chat input grows or shrinks, so the last
        // bubble is not hidden behind a multi-line input.
        keyboard.getETChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                scrollToBottom2();
            }
        });
        keyboard.getBtnSend().setOnClickListener(this);
        // The function panel holds the camera and album entries, and both route back to onClick.
        FuncMenuView funcMenuView = new FuncMenuView(this);
        funcMenuView.getTextViewCamera().setOnClickListener(this);
        funcMenuView.getTextViewAlbum().setOnClickListener(this);
        keyboard.addFuncView(funcMenuView);
        keyboard.getAISendView().setOnClickListener(this);
        keyboard.getAIToAgentBtnView().setOnClickListener(this);
        keyboard.getQueueSendView().setOnClickListener(this);
        keyboard.getAudioRecordButton().setAudioFinishRecorderListener(this);
        // A long press starts the permission check in onLongClick, and a finished recording
        // arrives in onVoiceRecorded.
        keyboard.getAudioRecordButton().setOnLongClickListener(this);
        aiInput = keyboard.getAiEditText();
        chatInput = keyboard.getETChat();
        queueInput = keyboard.getQueueEditText();
    }

    private void initMessageList() {
        messageList.setOnScrollListener(this);
        chatAdapter = new ChatMessageAdapter(this, messages);
        messageList.setAdapter(chatAdapter);
    }

    /**
     * Shows the progress indicator, which is hidden later through scrollToBottom, then initialises
     * the presenter and records the stored message count as the history offset.
     */
    private void initChat() {

        showProgress(true, null, null);
        ((ChatPresenter) presenter).init();
        // The count must be read after init so that the presenter's store is ready.
        oldestMessageTime = ((ChatPresenter) presenter).getMessageCount();
        LogUtils.log(tag, oldestMessageTime + "");
    }

    /**
     * Runs when the presenter calls hideKeyboard. It first shows stored history from the current
     * offset, then hands the feedback parameters to the presenter, and only then connects, so
     * history appears before any live events.
     */
    private void requestSession() {

        appendMessages(((ChatPresenter) presenter).queryMessages(oldestMessageTime));

        // The bundle carries the encoded query string and the base url; the presenter receives
        // them through setFeedbackParams.
        Bundle leaveMsg = new Bundle();
        Map<String, String> param = new ArrayMap<>();
        param.put("appid", ChatConfig.getAppId());
        param.put("platform", "Android");
        param.put("token", ChatConfig.getToken());
        LogUtils.log(tag, ChatConfig.getToken());
        param.put("version", "2.2");
        param.put("uuid", DeviceInfo.getDeviceUuid(this));
        leaveMsg.putString("query", buildQueryString(param));
        leaveMsg.putString("url", ChatConfig.getUrl());
        ((ChatPresenter) presenter).setFeedbackParams(leaveMsg);

        ((ChatPresenter) presenter).connect();
    }

    // Agents work from 9:00 to 21:00.
    private boolean isWorkTime() {
        long current = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(current);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return (21 > hour && hour >= 9) || (hour == 21 && minute == 0);
    }

    /**
     * Requests a fresh layout and posts the selection change, so the jump happens after the list
     * has measured any newly added rows.
     */
    private void scrollToBottom2() {
        messageList.requestLayout();
        messageList.post(new Runnable() {
            @Override
            public void run() {
                messageList.setSelection(messageList.getBottom());
            }
        });
    }

    /**
     * Called when a chat is reported. It lets the presenter prepare, then sends again every
     * message of type chat.msg still marked SENDING; failed, sent or non-chat messages are left
     * alone.
     */
    private void resendPendingMessages() {
        ((ChatPresenter) presenter).prepareResend();
        for (IMMessage sendingMessage : messages) {
            if (sendingMessage.getStatus() == Status.SENDING && TextUtils.equals("chat.msg", sendingMessage.getType())) {
                // is sending message then resend it.
                ((ChatPresenter) presenter).sendMessage(sendingMessage);
            }
        }
    }

    private void handleShareIntent() {

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (TextUtils.equals(Intent.ACTION_SEND, action) && !TextUtils.isEmpty(type)) {
            if (TextUtils.equals("text/plain", type)) {
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (!TextUtils.isEmpty(sharedText)) {
                    sendText(sharedText);
                }
            } else if (type.startsWith("image/")) {
                Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {
                    String path = FileUtils.getPath(this, imageUri);
                    if (!TextUtils.isEmpty(path)) {
                        sendImages(Collections.singletonList(new File(path)));
                    }
                }
            }
        }
    }

    /**
     * Removes only the first queue.waiting message. The loop breaks right after the removal, which
     * keeps the for-each iterator from being advanced on a modified list.
     */
    private void removeQueueMessage() {
        for (IMMessage message : messages) {
            if (TextUtils.equals("queue.waiting", message.getType())) {
                messages.remove(message);
                refreshList();
                break;
            }
        }
    }

    /**
     * Joins non-blank entries as key=value pairs, each followed by a trailing ampersand. For
     * example, appid=a with an empty token gives appid=a& and skips the token. A null map yields
     * an empty string, and values are not URL-encoded.
     */
    private String buildQueryString(Map<String, String> query) {
        StringBuilder sb = new StringBuilder();
        if (query == null) {
            return sb.toString();
        }
        for (String key : query.keySet()) {
            // The first check covers null or empty values; the trimmed check also drops
            // whitespace-only values.
            if (TextUtils.isEmpty(query.get(key)) || TextUtils.isEmpty(query.get(key).trim())) {
                continue;
            }
            sb.append(key).append("=").append(query.get(key)).append("&");
        }
        return sb.toString();
    }

    public static void start(Activity activity) {
        CommonUtils.startActivityWithTransition(activity, CustomChatActivity.class);
    }

    /**
     * Switches the queue input into a disabled state with a wait-for-later hint, so no further
     * queue text can be sent.
     */
    @Override
    public void onLoadStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshList();
                queueInput.setText(R.string.kf5_agent_handle_later_hint);
                if (queueInput.isEnabled()) {
                    queueInput.setEnabled(false);
                }
                if (keyboard.getQueueSendView().isEnabled()) {
                    keyboard.getQueueSendView().setEnabled(false);
                }
            }
        });
    }

    /**
     * Clears any queue placeholder and arms the keyboard's no-agent callback, so trying to chat
     * afterwards opens the no-agent dialog.
     */
    @Override
    public void onLoadComplete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeQueueMessage();
                keyboard.setNoAgentCallback(new SimpleCallback() {
                    @Override
                    public void onCall() {
                        showNoAgentDialog();
                    }
                });

            }
        });
    }

    /**
     * The recording length is not used; only the file path is sent.
     */
    @Override
    public void onVoiceRecorded(float seconds, String filePath) {
        sendVoice(filePath);
    }

    /**
     * The comment is routed to showToast2, whose body is empty, so only the failure layout change
     * is visible.
     */
    @Override
    public void showRatingResult(int rating, final String comment) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadFailedLayout.setVisibility(View.VISIBLE);
                showToast2(comment);
            }
        });
    }

    /**
     * A non-null agent marks the chat as connected, puts the agent name in the title, drops the
     * no-agent callback and shows the chat input. A null agent marks the chat as ended. Either way
     * the queue placeholder is removed.
     */
    @Override
    public void showAgent(final Agent agent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (agent != null) {
                    agentConnected = true;
                    showToast(agent.getDisplayName());
                    keyboard.setNoAgentCallback(null);
                    keyboard.showChatLayout();
                } else {
                    agentConnected = false;
                    showToast(getString(R.string.kf5_chat_ended));
                }
                // clear history queue request message
                removeQueueMessage();
            }
        });
    }

    /**
     * Reacts to the chat state. chatting connects and sends any pending share intent. queue
     * re-requests an agent and shows the queue input. none shows the AI input when a robot is
     * enabled, and otherwise queues for an agent. Any other status only shows the allocating title
     * and resends pending messages. A null chat returns early, and exceptions such as a missing
     * agent are printed, not thrown.
     */
    @Override
    public void showChat(final Chat chat) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (chat == null) {
                        return;
                    }
                    String status = chat.getStatus();
                    showToast(getString(R.string.kf5_allocating));
                    // Runs before the status branches, so unsent chat messages are retried
                    // whatever state the chat ends up in.
                    resendPendingMessages();
                    if (TextUtils.equals("chatting", status)) {
                        agentConnected = true;
                        showToast(chat.getAgent().getDisplayName());
                        handleShareIntent();
                        keyboard.showChatLayout();
                    } else if (TextUtils.equals("queue", status)) {
                        removeQueueMessage();
                        ((ChatPresenter) presenter).requestAgent(sessionKey, sessionIndex);
                        keyboard.showQueueLayout();
                        agentConnected = false;
                    } else if (TextUtils.equals("none", status)) {
                        if (chat.isRobotEnable()) {
                            showToast(chat.getRobotName());
                            keyboard.showAiLayout();
                            agentConnected = false;
                        } else {
                            agentConnected = false;
                            ((ChatPresenter) presenter).requestAgent(sessionKey, sessionIndex);
                            keyboard.showQueueLayout();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the message without refreshing the adapter, so the caller must trigger a refresh to
     * update the list.
     */
    public void removeMessage(IMMessage message) {
        messages.remove(message);
    }

    /**
     * Updates the title only while the title view is on screen.
     */
    protected void setTitleText(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (titleView != null && titleView.isShown()) {
                    titleView.setText(title);
                }
            }
        });
    }

    /**
     * Does not touch any message; it only stores the session key and index reused by requestAgent.
     */
    @Override
    public void updateMessageStatus(String state, int index) {
        sessionKey = state;
        sessionIndex = index;
    }

    /**
     * The only append path for new messages; it appends at the end and refreshes and scrolls on
     * the UI thread.
     */
    protected void appendMessages(List<IMMessage> data) {
        messages.addAll(data);
        refreshList();
    }

    /**
     * Only errorCode 0 is handled, with the message parsed as JSON. A missing index counts as 0,
     * and a non-negative index adds a queue placeholder showing the position index+1; for example,
     * index 0 shows position 1. A negative index means no agent is online and arms the no-agent
     * callback. Other codes are ignored, and JSON errors are printed.
     */
    @Override
    public void showSystemMessage(final int errorCode, final String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (errorCode == 0) {
                        JSONObject object = new JSONObject(errorMsg);
                        int index = 0;
                        if (object.has("index")) {
                            index = JsonUtils.getInt(object, "index");
                        }
                        if (index >= 0) {
                            showToast(getString(R.string.kf5_queue_waiting));
                            appendMessages(IMMessageBuilder.addIMMessageToList(IMMessageBuilder.buildSendQueueMessage(getString(R.string.kf5_update_queue_num, index + 1))));
                        } else {
                            showToast(getString(R.string.kf5_no_agent_online));
                            keyboard.setNoAgentCallback(new SimpleCallback() {
                                @Override
                                public void onCall() {
                                    showNoAgentDialog();
                                }
                            });
                            agentConnected = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The message is handed to the presenter before it is added to the list; the list shows the
     * same message object whose status the presenter later changes.
     */
    public void sendText(String text) {
        IMMessage textMessage = IMMessageBuilder.buildSendTextMessage(text);
        ((ChatPresenter) presenter).sendMessage(textMessage);
        appendMessages(IMMessageBuilder.addIMMessageToList(textMessage));
    }

    /**
     * Chooses the channel by agentConnected: a plain chat message when an agent is connected,
     * otherwise an AI message sent with the quick-action tag.
     */
    public void sendTextOrAi(String text, int quickActionTag) {
        IMMessage textMessage;
        if (agentConnected) {
            textMessage = IMMessageBuilder.buildSendTextMessage(text);
            ((ChatPresenter) presenter).sendMessage(textMessage);
        } else {
            textMessage = IMMessageBuilder.buildSendAIMessage(text);
            ((ChatPresenter) presenter).sendAiMessage(textMessage, quickActionTag);
        }
        appendMessages(IMMessageBuilder.addIMMessageToList(textMessage));
    }

    /**
     * Compresses the files off the caller's path and, on success, adds one image message per
     * original file. It then uploads each message paired with the compressed file at the same
     * index, so compressedImages must have at least as many entries as files. Start and error
     * callbacks do nothing, so a failed compression sends nothing.
     */
    public void sendImages(final List<File> files) {
        if (imageCompressor == null) {
            imageCompressor = new ImageCompressor();
        }
        imageCompressor.load(files).setCallback(new ImageCompressor.CompressCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onSuccess(List<File> compressedImages) {
                // The bubbles are built from the original files, while the uploads use the
                // compressed copies.
                List<IMMessage> textMessage = IMMessageBuilder.buildSendImageList(files);
                appendMessages(textMessage);
                for (int i = 0; i < files.size(); i++) {
                    ((ChatPresenter) presenter).sendImage(textMessage.get(i), compressedImages.get(i));
                }
            }
        }).launch();
    }

    @Override
    public void onLayoutChanged(int funcHeight) {
        scrollToBottom2();
    }


    /**
     * Sends through the presenter's AI question channel, unlike the tagged AI message in
     * sendTextOrAi.
     */
    public void sendAiText(String text) {
        IMMessage textMessage = IMMessageBuilder.buildSendAIMessage(text);
        ((ChatPresenter) presenter).sendAiQuestion(textMessage);
        appendMessages(IMMessageBuilder.addIMMessageToList(textMessage));
    }

    @Override
    public void showMessages(List<IMMessage> res) {
        appendMessages(res);
    }

    /**
     * Posted to the UI thread so presenter callbacks can call it from any thread.
     */
    protected void setLoadFailedVisibility(final int visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadFailedLayout.setVisibility(visible);
            }
        });

    }

    /**
     * Blank text is dropped here, so the queue send button can be pressed with an empty field
     * without sending anything.
     */
    public void sendQueueText(String text) {
        if (!StringUtils.isEmpty(text)) {
            IMMessage textMessage = IMMessageBuilder.buildSendTextMessage(text);
            ((ChatPresenter) presenter).sendQueueMessage(textMessage);
            appendMessages(IMMessageBuilder.addIMMessageToList(textMessage));
        }
    }

    /**
     * In full-screen mode the keyboard gets the key event first, for example to close its panel on
     * back, and the activity only handles what the keyboard does not consume.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (KeyboardUtils.isFullScreen(this)) {
            return keyboard.dispatchKeyEventInFullScreen(event) || super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * A count of 0 is treated as a successful queue cancel: the placeholder is removed and the
     * queue input and button are disabled. Any other value reports that the cancel failed.
     */
    @Override
    public void showUnreadCount(final int unread) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (unread == 0) {
                    showToast(getString(R.string.kf5_cancel_queue_successfully));
                    removeQueueMessage();
                    queueInput.setText("");
                    if (queueInput.isEnabled()) {
                        queueInput.setEnabled(false);
                    }
                    if (keyboard.getQueueSendView().isEnabled()) {
                        keyboard.getQueueSendView().setEnabled(false);
                    }
                } else {
                    showToast(getString(R.string.kf5_cancel_queue_failed));
                }
            }
        });
    }

    public void sendVoice(String filePath) {
        IMMessage textMessage = IMMessageBuilder.buildSendVoiceMessage(filePath);
        ((ChatPresenter) presenter).sendVoice(textMessage, new File(filePath));
        appendMessages(IMMessageBuilder.addIMMessageToList(textMessage));
    }

    /**
     * Selected photos come back through the EventBus as a path string handled by
     * onEventMainThread.
     */
    public void openPhotoSelector(String inputStyle) {
        PhotoSingleActivity.start(this, inputStyle);
    }

    /**
     * Disconnects only when connected, then releases the presenter and clears the stored session
     * before super.finish. Exceptions are printed so the activity still closes if teardown fails.
     */
    @Override
    public void finish() {
        try {
            if (((ChatPresenter) presenter).isConnected()) {
                ((ChatPresenter) presenter).disconnect();
            }
            ((ChatPresenter) presenter).release();
            ChatSessionManager.clear(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * The title argument is not used; the callback marks the chat as disconnected, hides progress,
     * shows the failure layout and sets a not-connected title.
     */
    @Override
    public void showTitle(String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                agentConnected = false;
                scrollToBottom();
                setLoadFailedVisibility(View.VISIBLE);
                showToast(getString(R.string.kf5_not_connected));
            }
        });

    }

    /**
     * The hint text is not used; it only marks the chat as disconnected, shows the failure layout
     * and hides progress.
     */
    @Override
    public void showHint(String hint) {
        agentConnected = false;
        setLoadFailedVisibility(View.VISIBLE);
        scrollToBottom();
    }

    @Override
    public void showQueueTip(String hint) {
        setLoadFailedVisibility(View.VISIBLE);
    }

    @Override
    protected Presenter createPresenter() {
        return createPresenter2();
    }

    /**
     * The name is not used; it marks the chat as disconnected and hides progress.
     */
    @Override
    public void showCompanyName(String companyName) {
        agentConnected = false;
        scrollToBottom();
    }

    @Override
    public void showAvatar(String avatar) {

    }

    @Override
    public void showNickname(String nickname) {

    }

    /**
     * Binds views, adds a header row to the list, sizes the top bar and back button, and pushes
     * the failure layout below the top bar. The header row is the first visible item that history
     * paging hides when no more history remains. initChat must run last because it needs the
     * keyboard and the adapter.
     */
    protected void initViews() {
        keyboard = findViewById(R.id.ek_bar);
        messageList = findViewById(R.id.lv_chat);
        returnImage = findViewById(R.id.kf5_return_img);
        titleView = findViewById(R.id.kf5_title);
        topLayout = findViewById(R.id.kf5_top_layout);
        loadFailedLayout = findViewById(R.id.layout_load_failed);

        titleView.setText(R.string.online_customer);
        messageList.addHeaderView(View.inflate(this, R.layout.kf5_list_view_footer_or_head_view, null));
        loadFailedLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        setViewSize(topLayout, 0, 140);
        setViewSize(returnImage, 92, 92);
        DisplayUtils.setScaledMargin(loadFailedLayout, 0, 140, 0, 0);
        returnImage.setOnClickListener(this);
        initKeyboard();
        initMessageList();
        initChat();
    }

    @Override
    public void showPhone(String phone) {

    }

    /**
     * Subclasses can override this to supply their own presenter; createPresenter delegates here.
     */
    protected ChatPresenter createPresenter2() {
        return new ChatPresenter(this, this);
    }

    /**
     * The email is not used; it only marks the chat as disconnected.
     */
    @Override
    public void showEmail(String email) {
        agentConnected = false;
    }

    /**
     * Despite the name it does not clear any input; it hides progress, shows the failure layout
     * and sets a not-connected title.
     */
    @Override
    public void clearInput() {
        scrollToBottom();
        setLoadFailedVisibility(View.VISIBLE);
        setTitleText(getString(R.string.kf5_not_connected));
        showToast2(getString(R.string.kf5_not_connected));
    }

    @Override
    public void showNotification(String from) {

    }

    /**
     * Request code 1 is the camera capture started in takePhoto. A cancelled capture deletes the
     * empty target file. A confirmed one is announced to the media scanner and sent as a single
     * image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK && requestCode == 1 && cameraFile != null) {
            cameraFile.delete();
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1:
                        if (cameraFile != null) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(cameraFile);
                            mediaScanIntent.setData(contentUri);
                            sendBroadcast(mediaScanIntent);
                            sendImages(Collections.singletonList(cameraFile));
                        }
                        break;
                    default:
                        break;
                }
            // The RESULT_OK branch falls through to default, which only breaks, so the
            // fall-through has no effect.
            default:
                break;
        }
    }

    /**
     * Dispatches by view id. Chat send, camera and album require a connected agent and otherwise
     * open the no-agent dialog. Queue and AI sends work without one. The rating ids come from the
     * RatingDialog, which uses this activity as its listener, and send 0 for unsatisfied and 1 for
     * satisfied.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.kf5_btn_send) {
            if (agentConnected) {
                sendText(chatInput.getText().toString());
                // The input is cleared only after a send; when no agent is connected the typed
                // text is kept.
                chatInput.setText("");
            } else {
                showNoAgentDialog();
            }
        } else if (v.getId() == R.id.kf5_return_img) {
            finish();
        } else if (v.getId() == R.id.kf5_textview_choice_from_camera) {
            if (agentConnected) {
                takePhoto();
            } else {
                showNoAgentDialog();
            }
        } else if (v.getId() == R.id.kf5_textview_choice_from_image) {
            if (agentConnected) {
                openPhotoSelector("KEY_ACTION_DEFAULT_SELECT_PHOTO");
            } else {
                showNoAgentDialog();
            }
        } else if (v.getId() == R.id.kf5_queue_send_message) {
            sendQueueText(queueInput.getText().toString());
            queueInput.setText("");
        } else if (v.getId() == R.id.kf5_ai_textview_send_message) {
            if (!TextUtils.isEmpty(aiInput.getText())) {
                sendAiText(aiInput.getText().toString());
                aiInput.setText("");
            } else {
                showToast2(getString(R.string.kf5_content_not_null));
            }
        } else if (v.getId() == R.id.kf5_ai_to_agent_btn) {
            // The AI-to-agent button calls switchToAi, which switches the keyboard and requests a
            // human agent.
            switchToAi();
        } else if (v.getId() == R.id.kf5_rating_unsatisfied) {
            ((ChatPresenter) presenter).rate(0);
        } else if (v.getId() == R.id.kf5_rating_satisfied) {
            ((ChatPresenter) presenter).rate(1);
        }
    }

    /**
     * Registers with the EventBus before the views are built; onDestroy unregisters it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kf5_chat);
        de.greenrobot.event.EventBus.getDefault().register(this);
        initMessages();
        initViews();
    }

    /**
     * Releases the shared audio player and the recorder after unregistering. Failures are printed,
     * so destruction always completes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        try {
            PlayerManager.getInstance().release();
            keyboard.getAudioRecordButton().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any non-empty String posted on the EventBus is treated as an image file path and sent as one
     * image.
     */
    @MainThread
    public void onEventMainThread(String path) {
        if (path != null && !StringUtils.isEmpty(path)) {
            List<File> selectedPhotos = new ArrayList<File>();
            selectedPhotos.add(new File(path));
            sendImages(selectedPhotos);
        }
    }

    /**
     * The voice button starts recording only after RECORD_AUDIO is granted and an agent is
     * connected. Returning true consumes every long press, including those on other views.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.kf5_btn_voice) {
            RxPermissions.getInstance(this).request(Manifest.permission.RECORD_AUDIO).
                    subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                if (agentConnected) {
                                    keyboard.getAudioRecordButton().startRecord();
                                } else {
                                    showNoAgentDialog();
                                }
                            } else {
                                ActivityCompat.requestPermissions(CustomChatActivity.this, new String[]{}, 18);
                            }
                        }
                    });
        }
        return true;
    }

    /**
     * Leaving the screen collapses the keyboard panel and stops any clip that is playing.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            keyboard.reset();
            PlayerManager.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * When scrolling stops, image loading resumes. If the list's first row is at the top, the next
     * history page is loaded at offset count minus pageIndex*18. For example, with 40 stored
     * messages the offsets are 22, then 4, then -14. The fourth page gives -32, which fails the
     * greater-than -18 test, so the header row is hidden instead. An empty page also hides it.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                com.bumptech.glide.Glide.with(this).resumeRequests();
                // 判断滚动到顶部
                try {
                    if (messageList.getFirstVisiblePosition() == 0) {
                        pageIndex++;
                        View firstView = messageList.getChildAt(0);
                        if (oldestMessageTime - pageIndex * 18 > -18) {
                            List<IMMessage> list = ((ChatPresenter) presenter).queryMessages(oldestMessageTime - pageIndex * 18);
                            if (list.size() < 1) {
                                if (firstView != null && firstView.isShown()) {
                                    firstView.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                if (firstView != null && !firstView.isShown()) {
                                    firstView.setVisibility(View.VISIBLE);
                                }
                                // The older page is inserted at the front, and the selection is
                                // moved by the page size so the rows that were on screen stay in
                                // view.
                                messages.addAll(0, list);
                                chatAdapter.notifyDataSetChanged();
                                messageList.setSelection(list.size());
                            }
                        } else {
                            if (firstView != null && firstView.isShown()) {
                                firstView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Touch scrolling (1) collapses the keyboard panel, and flinging (2) pauses image
            // loads until the list settles.
            case 1:
                keyboard.reset();
                break;
            case 2:
                com.bumptech.glide.Glide.with(this).pauseRequests();
                break;
            default:
                com.bumptech.glide.Glide.with(this).resumeRequests();
                break;
        }
    }

    /**
     * Entry point for session setup: the presenter calls this after init, and it starts loading
     * history and connecting.
     */
    @Override
    public void hideKeyboard() {
        requestSession();
    }

    /**
     * Messages are not shown as toasts; they are logged and written into the title bar.
     */
    @Override
    public void showToast(String message) {
        LogUtils.log(tag, message + "");
        setTitleText(message);
    }

    /**
     * The empty body means errors, rating comments and other text routed here are not displayed.
     */
    @Override
    public void showToast2(String message) {
    }

    @Override
    public void showError(String error) {
        showToast2(error);
    }

    /**
     * Always posted to the UI thread, because append and remove calls come from presenter
     * callbacks as well as user actions.
     */
    protected void refreshList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatAdapter.notifyDataSetChanged();
                scrollToBottom2();
            }
        });
    }

    /**
     * Expects JSON with status and index. For online, it rewrites the first queue placeholder to
     * show position index+1; for example, index 2 shows 3. Any other status marks the chat as
     * disconnected and opens the no-agent dialog. Parse errors are printed.
     */
    @Override
    public void showAlert(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = JsonUtils.parseObject(content);
                    String status = JsonUtils.getString(object, "status");
                    if (TextUtils.equals("online", status)) {
                        int waitingCount = JsonUtils.getInt(object, "index");
                        for (IMMessage message : messages) {
                            if (TextUtils.equals("queue.waiting", message.getType())) {
                                message.setMessage(getString(R.string.kf5_update_queue_num, waitingCount + 1));
                                break;
                            }
                        }
                        refreshList();
                    } else {
                        agentConnected = false;
                        showToast(getString(R.string.kf5_no_agent_online));
                        showNoAgentDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inside working hours it offers a leave-message action that opens the feedback page. Outside
     * them it only explains that agents are off duty.
     */
    protected void showNoAgentDialog() {
        ChatDialog dialogNoAgent = new ChatDialog(this);
        if (isWorkTime()) {
            dialogNoAgent.setMessage(getString(R.string.kf5_no_agent_online_leaving_message))
                    .setNegativeButton(getString(R.string.cancel), null)
                    .setPositiveButton(getString(R.string.kf5_leave_message), new ChatDialog.ChatDialogClickListener() {
                        @Override
                        public void onClick(ChatDialog dialog) {
                            dialog.dismissDialog();
                            leaveMessage();
                        }
                    }).showDialog();
        } else {
            dialogNoAgent.setMessage(getString(R.string.kf5_agent_online_not_work_time))
                    .setNegativeButton(getString(R.string.kf5_got_it), null).showDialog();
        }
    }

    /**
     * Opens the feedback page in a web activity and then notifies the presenter that a message was
     * left.
     */
    public void leaveMessage() {
        WebActivity.start(this, CommonUtils.getFileName("https://m.shop.example/user/feedback.html"), getString(R.string.feedback), "https://m.shop.example/user/feedback.html");
        ((ChatPresenter) presenter).onLeaveMessage();
    }

    /**
     * Switches the keyboard to its agent-transfer state, then requests an agent with the stored
     * session key and index.
     */
    public void switchToAi() {

        keyboard.onTransferToAgent();
        ((ChatPresenter) presenter).requestAgent(sessionKey, sessionIndex);
    }

    @Override
    public void onStatusChanged() {

    }

    /**
     * The file gets a random UUID name in the picture directory, and request code 1 must match the
     * case in onActivityResult.
     */
    public void takePhoto() {
        cameraFile = new File(FileUtils2.getPictureDir(this, true),
                UUID.randomUUID() + ".jpg");
        CameraUtils.takePhoto(this, 1, cameraFile);
    }

    /**
     * Called once connected: hides the failure layout, notifies the presenter, and hides the
     * progress indicator shown in initChat.
     */
    @Override
    public void showEmptyState() {
        setLoadFailedVisibility(View.GONE);
        ((ChatPresenter) presenter).onConnected();
        scrollToBottom();
    }

    /**
     * Despite the name it does not scroll; it only hides the progress indicator on the UI thread.
     */
    @Override
    public void scrollToBottom() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        });
    }

    @Override
    public void showRetry() {
        refreshList();
    }

    /**
     * Shows the same RatingDialog instance on every call; its buttons lead to rate(0) or rate(1)
     * in onClick.
     */
    @Override
    public void showNetworkError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (leaveMessageDialog == null) {
                    leaveMessageDialog = new RatingDialog(CustomChatActivity.this)
                            .setClickListener(CustomChatActivity.this);
                }
                leaveMessageDialog.show();
            }
        });
    }
}
