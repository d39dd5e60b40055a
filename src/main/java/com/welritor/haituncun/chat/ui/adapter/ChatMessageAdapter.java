/*
 * Renders a chat transcript in a ListView. getItemViewType sorts each IMMessage by its type and
 * sender role into one of fourteen row kinds, and getView sends that kind to a matching builder.
 * The builder inflates a layout on first use or reuses a recycled row, then binds the message
 * through a holder class, passing the message, its position and the message one position above it.
 * The two voice builders also share hiddenMessageIds and a callback whose failure handler edits
 * that list and redraws the rows. Messages that match no kind get a plain default row with nothing
 * bound to it.
 */
package com.welritor.haituncun.chat.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import http.ChatResponse;

import com.welritor.haituncun.R;
import com.welritor.haituncun.chat.bean.IMMessage;
import com.welritor.haituncun.chat.net.ApiSubscriber;
import com.welritor.haituncun.chat.utils.MediaTypeUtils;
import com.welritor.haituncun.chat.ui.holder.AgentTextHolder;
import com.welritor.haituncun.chat.ui.holder.AiLeftHolder;
import com.welritor.haituncun.chat.ui.holder.AiRightHolder;
import com.welritor.haituncun.chat.ui.holder.BaseMessageHolder;
import com.welritor.haituncun.chat.ui.holder.CustomLeftHolder;
import com.welritor.haituncun.chat.ui.holder.CustomRightHolder;
import com.welritor.haituncun.chat.ui.holder.ImageLeftHolder;
import com.welritor.haituncun.chat.ui.holder.ImageRightHolder;
import com.welritor.haituncun.chat.ui.holder.QueueHolder;
import com.welritor.haituncun.chat.ui.holder.SystemHolder;
import com.welritor.haituncun.chat.ui.holder.TextLeftHolder;
import com.welritor.haituncun.chat.ui.holder.TextRightHolder;
import com.welritor.haituncun.chat.ui.holder.VisitorTextHolder;
import com.welritor.haituncun.chat.ui.holder.VoiceLeftHolder;
import com.welritor.haituncun.chat.ui.holder.VoiceRightHolder;
import com.welritor.haituncun.util.FileUtils2;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends BaseListAdapter<IMMessage> {
    /**
     * Shared by every voice row: both voice builders pass this same list to their holders on each
     * bind, and the callback from createMessageCallback removes ids from it on failure. This class
     * never adds to it itself.
     */
    private List<String> hiddenMessageIds          = new ArrayList<>();

    /**
     * View type ids, which double as the indices 0 to 13 that ListView recycles by. They must stay
     * below the count from getViewTypeCount, and rows sharing an id must use the same layout and
     * holder class.
     */
    private static final int AGENT_TEXT            = 0;
    private static final int VISITOR_TEXT          = 1;
    private static final int VISITOR_RIGHT_IMG     = 2;
    private static final int AGENT_LEFT_IMG        = 3;
    private static final int VISITOR_RIGHT_AUDIO   = 4;
    private static final int AGENT_LEFT_AUDIO      = 5;
    private static final int VISITOR_RIGHT_FILE    = 6;
    private static final int AGENT_LEFT_FILE       = 7;
    private static final int AGENT_SYSTEM         = 8;
    private static final int VISITOR_AI_TEXT       = 9;
    private static final int AI_TEXT              = 10;
    private static final int QUEUE_TIPS           = 11;
    private static final int AGENT_CUSTOM         = 12;
    private static final int VISITOR_CUSTOM       = 13;

    /**
     * The activity field, getItem and inflateView used by the builders below come from
     * BaseListAdapter.
     */
    public ChatMessageAdapter(Activity activity, List<IMMessage> data) {
        super(activity,data);
    }

    /**
     * Fallback for the -1 type. The row shows the default layout with no message data, and its
     * BaseMessageHolder is only stored as the tag, never bound.
     */
    private View getDefaultView(int i, View convertView, ViewGroup viewGroup) {
        BaseMessageHolder baseMessageHolder;
        if (convertView == null) {
            baseMessageHolder = new BaseMessageHolder();
            convertView = inflateView(R.layout.kf5_message_with_default, viewGroup);
            convertView.setTag(baseMessageHolder);
        } else {
            baseMessageHolder = (BaseMessageHolder) convertView.getTag();
        }
        return convertView;
    }

    // Maps the message role and type to one of the view types above, or -1 if none applies.
    @Override
    public int getItemViewType(int position) {
        // System and queue types are checked before the role, so they win for any sender.
        // Otherwise a visitor or agent message picks by type: for example, role "agent" with type
        // "chat.upload" and an image media type gives AGENT_LEFT_IMG (3). A type not listed under
        // that role, such as "chat.ai_receive" from a visitor, drops out of the switch and returns
        // -1. A "robot" role gives AI_TEXT whatever its type.
        IMMessage message = getItem(position);
        String role = message.getRole();
        String type = message.getType();
        if (TextUtils.equals(type, "chat.system")) {
            return AGENT_SYSTEM;
        } else if (TextUtils.equals(type, "queue.waiting")) {
            return QUEUE_TIPS;
        } else {
            if (TextUtils.equals("visitor", role)) {
                switch (type) {
                 case "chat.msg":
                     return VISITOR_TEXT;

                case "chat.upload":
                    // Uploads are tested image first, then audio, and every other media type is
                    // shown as a file row.
                    String mediaType = message.getUpload().getType();
                    if (MediaTypeUtils.isImage(mediaType)) {
                        return VISITOR_RIGHT_IMG;
                    } else if (FileUtils2.isAudio(mediaType)) {
                        return VISITOR_RIGHT_AUDIO;
                    } else {
                        return VISITOR_RIGHT_FILE;
                    }
                  case "chat.ai_send":
                      return VISITOR_AI_TEXT;
                  case "chat.custom":
                      return VISITOR_CUSTOM;
                }
            } else if (TextUtils.equals("agent", role)) {
                switch (type) {
                    case "chat.msg":
                        return AGENT_TEXT;
                    case "chat.upload":
                        String mediaType = message.getUpload().getType();
                        if (MediaTypeUtils.isImage(mediaType)) {
                        return AGENT_LEFT_IMG;
                        } else if (FileUtils2.isAudio(mediaType)) {
                        return AGENT_LEFT_AUDIO;
                        } else {
                        return AGENT_LEFT_FILE;
                        }
                    case "chat.ai_receive":
                        return AI_TEXT;
                    case "chat.custom":
                        return AGENT_CUSTOM;
                }
            } else if (TextUtils.equals("robot", role)) {
                return AI_TEXT;
            }
        }
        // -1 is the value of AdapterView.ITEM_VIEW_TYPE_IGNORE, so ListView does not keep such
        // rows in its recycler.
        return -1;
    }

    /**
     * Must be one more than the largest type id (13). Adding a new type means raising this number,
     * or the recycler is handed an id outside its range.
     */
    @Override
    public int getViewTypeCount() {
        return 14;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // The view passed in was recycled from a row of the same type id, which is what makes each
        // builder's cast of getTag hold. Every branch returns either that view or a newly inflated
        // one.
        int viewType = getItemViewType(i);
        IMMessage model = getItem(i);
        switch (viewType) {
            case AGENT_TEXT:
                convertView = getAgentTextView(i, convertView, viewGroup, model);
                break;
            case VISITOR_TEXT:
                convertView = getVisitorTextView(i, convertView, viewGroup, model);
                break;
            case VISITOR_RIGHT_IMG:
                convertView = getImageRightView(i, convertView, viewGroup, model);
                break;
            case AGENT_LEFT_IMG:
                convertView = getImageLeftView(i, convertView, viewGroup, model);
                break;
            case VISITOR_RIGHT_AUDIO:
                convertView = getVoiceRightView(i, convertView, viewGroup, model);
                break;
            case AGENT_LEFT_AUDIO:
                convertView = getVoiceLeftView(i, convertView, viewGroup, model);
                break;
            case VISITOR_RIGHT_FILE:
                convertView = getTextRightView(i, convertView, viewGroup, model);
                break;
            case AGENT_LEFT_FILE:
                convertView = getTextLeftView(i, convertView, viewGroup, model);
                break;
            case AGENT_SYSTEM:
                convertView = getSystemView(i, convertView, viewGroup, model);
                break;
            case VISITOR_AI_TEXT:
                convertView = getAiRightView(i, convertView, viewGroup, model);
                break;
            case AI_TEXT:
                convertView = getAiLeftView(i, convertView, viewGroup, model);
               break;
            case QUEUE_TIPS:
               convertView = getQueueView(i, convertView, viewGroup, model);
               break;
            case AGENT_CUSTOM:
               convertView = getCustomLeftView(i, convertView, viewGroup, model);
               break;
            case VISITOR_CUSTOM:
               convertView = getCustomRightView(i, convertView, viewGroup, model);
               break;

            default:
                convertView = getDefaultView(i, convertView, viewGroup);
                break;
        }
        return convertView;
    }

    /**
     * The builders below share one pattern: with no view offered, inflate and create the holder;
     * otherwise read the holder back from the view's tag; then bind. The reused branch relies on
     * the tag already holding this same holder class.
     */
    private View getCustomLeftView(int i, View convertView, ViewGroup viewGroup, IMMessage message) {
        CustomLeftHolder customLeftHolder;
        if (convertView == null) {
            convertView = inflateView(R.layout.kf5_message_item_with_custom_left, viewGroup);
            customLeftHolder = new CustomLeftHolder(
                    activity,      convertView);
        } else {
            customLeftHolder = (CustomLeftHolder) convertView.getTag();
        }
        // The holder receives getItem(i - 1), the message above this one, alongside the current
        // message.
        customLeftHolder.bind(message, i, getItem(i - 1));
        return convertView;
    }

    private View getCustomRightView(int i, View convertView, ViewGroup viewGroup, IMMessage message) {
        CustomRightHolder customRightHolder;
        if (convertView == null) {
            convertView = inflateView(R.layout.kf5_message_item_with_custom_right, viewGroup);
            customRightHolder = new CustomRightHolder(
                    activity,      convertView);
        } else {
            customRightHolder = (CustomRightHolder) convertView.getTag();
        }
        customRightHolder.bind(message, i, getItem(i - 1));
        return convertView;
    }

    private View getTextLeftView(int i, View convertView, ViewGroup viewGroup, IMMessage model) {
        TextLeftHolder textLeftHolder;
        if (convertView == null) {
            // Agent file rows reuse the left text layout but keep their own type id, so they are
            // only recycled into this branch.
            convertView = inflateView(R.layout.kf5_message_item_with_text_left, viewGroup);
            textLeftHolder = new TextLeftHolder(
                    activity, convertView);
        } else {
            textLeftHolder = (TextLeftHolder) convertView.getTag();
        }
        textLeftHolder.bind(model, i, getItem(i - 1));
        return convertView;
    }

    private View getTextRightView(int i, View convertView, ViewGroup viewGroup, IMMessage model) {
        TextRightHolder textRightHolder;
        if (convertView == null) {
            convertView = inflateView(R.layout.kf5_message_item_with_text_right, viewGroup);
            textRightHolder = new TextRightHolder(
                    activity, convertView);
        } else {
            textRightHolder = (TextRightHolder) convertView.getTag();
        }
        textRightHolder.bind(model, i, getItem(i - 1));
        return convertView;
    }

    private View getVoiceLeftView(int i, View convertView, ViewGroup viewGroup, IMMessage model) {
        VoiceLeftHolder voiceLeftHolder;
        if (convertView == null) {
            convertView = inflateView(R.layout.kf5_message_item_with_voice_left, viewGroup);
            voiceLeftHolder = new VoiceLeftHolder(
                    activity, convertView);
        } else {
            voiceLeftHolder = (VoiceLeftHolder) convertView.getTag();
        }
        // The voice holder gets the shared hidden-id list and a new callback on every bind, so
        // each bind creates a fresh subscriber object.
        voiceLeftHolder.bind(model, i, getItem(i - 1), hiddenMessageIds, createMessageCallback());
        return convertView;
    }

    private View getVoiceRightView(int i, View convertView, ViewGroup viewGroup, IMMessage model) {
        VoiceRightHolder voiceRightHolder;
        if (convertView == null) {
            convertView = inflateView(R.layout.kf5_message_item_with_voice_right, viewGroup);
            voiceRightHolder = new VoiceRightHolder(
                    activity, convertView);
        } else {
            voiceRightHolder = (VoiceRightHolder) convertView.getTag();
        }
        voiceRightHolder.bind(model, i, getItem(i - 1), hiddenMessageIds, createMessageCallback());
        return convertView;
    }

    /**
     * The subscriber acts only on failures. onNext hands the response to handleResponse, which
     * leaves the list alone, and onError and onCompleted have empty bodies.
     */
    private ApiSubscriber<ChatResponse> createMessageCallback() {

        return new ApiSubscriber<ChatResponse>() {
            @Override
            public void onNext(ChatResponse chatResponse) {
               handleResponse(chatResponse);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }

            // Drops the reported entry from hiddenMessageIds and refreshes the list.
            @Override
            public void onFailure(String message) {
                // The failure text is treated as a message id. An empty text or an id not in the
                // list changes nothing.
                if (!TextUtils.isEmpty(message) && hiddenMessageIds != null
                        && hiddenMessageIds.contains(message)) {
                    hiddenMessageIds.remove(message);
                    if (activity != null) {
                        // The redraw runs only while the activity reference is set; it makes the
                        // visible voice rows bind again against the shortened list.
                        notifyDataSetChanged();
                    }
                }
            }

            public void handleResponse(ChatResponse response) {

            }
        };

    }

    private View getImageLeftView(int i, View convertView, ViewGroup viewGroup, IMMessage model) {
        ImageLeftHolder imageLeftHolder;
        if (convertView == null) {
            convertView = inflateView(R.layout.kf5_message_item_with_image_left, viewGroup);
            imageLeftHolder = new ImageLeftHolder(
                    activity, convertView);
        } else {
            imageLeftHolder = (ImageLeftHolder) convertView.getTag();
        }
        // Image holders also receive this adapter itself.
        imageLeftHolder.bind(model, i, getItem(i - 1),this);
        return convertView;
    }

    private View getImageRightView(int i, View convertView, ViewGroup viewGroup, IMMessage model) {
        ImageRightHolder imageRightHolder;
        if (convertView == null) {
            convertView = inflateView(R.layout.kf5_message_item_with_image_right, viewGroup);
            imageRightHolder = new ImageRightHolder(
                    activity, convertView);
        } else {
            imageRightHolder = (ImageRightHolder) convertView.getTag();
        }
        imageRightHolder.bind(model, i, getItem(i - 1),this);
        return convertView;
    }

    /**
     * Agent text, agent file and AI rows all inflate the same left text layout but keep separate
     * type ids. This way a row built for one holder class is never recycled into a branch that
     * casts its tag to another.
     */
    private View getAgentTextView(int i, View convertView, ViewGroup viewGroup, IMMessage model) {
        AgentTextHolder agentTextHolder;
        if (convertView == null) {
            convertView = inflateView(R.layout.kf5_message_item_with_text_left, viewGroup);
            agentTextHolder      = new AgentTextHolder(
                    activity,      convertView);
        } else {
            agentTextHolder = (AgentTextHolder) convertView.getTag();
        }
        agentTextHolder.bind(model, i, getItem(i - 1));
        return convertView;
    }

    private View getAiLeftView(int i, View convertView, ViewGroup viewGroup, IMMessage model) {
        AiLeftHolder aiLeftHolder;
        if (convertView == null) {
            // Robot messages also land here, sharing the left text layout with agent text.
            convertView = inflateView(R.layout.kf5_message_item_with_text_left, viewGroup);
            aiLeftHolder      = new AiLeftHolder(
                    activity,      convertView);
        } else {
            aiLeftHolder = (AiLeftHolder) convertView.getTag();
        }
        aiLeftHolder.bind(model, i, getItem(i - 1));
        return convertView;
    }

    private View getAiRightView(int i, View convertView, ViewGroup viewGroup, IMMessage model) {
        AiRightHolder aiRightHolder;
        if (convertView == null) {
            // Visitor AI rows share the right text layout with visitor text and file rows; the
            // separate type id keeps their holders apart.
            convertView = inflateView(R.layout.kf5_message_item_with_text_right, viewGroup);
            aiRightHolder      = new AiRightHolder(
                    activity,      convertView);
        } else {
            aiRightHolder = (AiRightHolder) convertView.getTag();
        }
        aiRightHolder.bind(model, i, getItem(i - 1));
        return convertView;
    }


    private View getVisitorTextView(int i, View convertView, ViewGroup viewGroup, IMMessage model) {
        VisitorTextHolder visitorTextHolder;
        if (convertView == null) {
            convertView = inflateView(R.layout.kf5_message_item_with_text_right, viewGroup);
            visitorTextHolder      = new VisitorTextHolder(
                 activity,     convertView);
        } else {
            visitorTextHolder = (VisitorTextHolder) convertView.getTag();
        }
        visitorTextHolder.bind(model, i, getItem(i - 1));
        return convertView;
    }

    /**
     * The queue holder is built from the view alone and binds without the previous message. The
     * null check skips binding if the tag gave back nothing.
     */
    private View getQueueView(int i, View convertView, ViewGroup viewGroup, IMMessage model) {
        QueueHolder queueHolder;
        if (convertView == null) {
            convertView = inflateView(R.layout.kf5_message_item_with_queue, viewGroup);
            queueHolder      = new QueueHolder(
                    convertView);
        } else {
            queueHolder = (QueueHolder) convertView.getTag();
        }
        if (queueHolder != null) {
            queueHolder.bind(model, i);
        }
        return convertView;
    }

    /**
     * Unlike the other builders this one is public, so it can be called from outside the adapter
     * as well as from getView.
     */
    public View getSystemView(int i, View convertView, ViewGroup viewGroup, IMMessage model) {
        SystemHolder systemHolder;
        if (convertView == null) {
            convertView = inflateView(R.layout.kf5_message_item_with_system, viewGroup);
            systemHolder        = new SystemHolder(
                    activity,     convertView);
        } else {
            systemHolder = (SystemHolder) convertView.getTag();
        }
        // Like most rows, the system row gets the message above it for comparison during binding.
        systemHolder.bind(model, i, getItem(i - 1));
        return convertView;
    }
}
