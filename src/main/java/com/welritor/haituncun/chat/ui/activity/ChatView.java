/*
 * View contract for the chat screen: callbacks for loading state, agent and chat details, the
 * message list and each message's send status, the rating outcome, system notices, profile fields,
 * input and keyboard control, and the empty, retry and network error states.
 */
package com.welritor.haituncun.chat.ui.activity;

import com.welritor.haituncun.chat.bean.Agent;
import com.welritor.haituncun.chat.bean.Chat;
import com.welritor.haituncun.chat.bean.IMMessage;

import java.util.List;

public interface ChatView extends MessageView {

    void onLoadStart();

    void onLoadComplete();

    void showAgent(Agent agent);

    void showChat(Chat chat);

    /**
     * A message is identified by its send time string, not by an id.
     */
    void updateMessageStatus(String sendTime, int status);

    void showRatingResult(int rating, String callbackURL);

    void showSystemMessage(int type, String message);

    void showMessages(List<IMMessage> messages);

    void showUnreadCount(int count);

    void showTitle(String message);

    void showHint(String message);

    void showQueueTip(String message);

    void showCompanyName(String name);

    void showAvatar(String url);

    void showNickname(String nickname);

    void showPhone(String phone);

    void showEmail(String email);

    void clearInput();

    void showNotification(String message);

    void hideKeyboard();

    void showToast(String tip);

    void showAlert(String message);

    void scrollToBottom();

    void showEmptyState();

    void showRetry();

    void showNetworkError();
}
