package com.welritor.haituncun.chat.ui.holder;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.welritor.haituncun.R;
import com.welritor.haituncun.chat.bean.IMMessage;
import com.welritor.haituncun.chat.bean.Upload;
import com.welritor.haituncun.chat.core.PlayerManager;
import com.welritor.haituncun.chat.net.ApiRequest;
import com.welritor.haituncun.chat.net.ApiSubscriber;

import java.io.File;
import java.util.List;

import http.ChatResponse;
import okhttp3.ResponseBody;

/**
 * A voice message. A tap plays it (or stops it when it is playing). A voice only on the server
 * is first downloaded into the cache ("voice/<message id>"); meanwhile its id is in the adapter's
 * hidden list and the row shows the loading indicator. The download reports the file name, the
 * message id, through the adapter's callback, which takes it off the list and refreshes.
 */
abstract class BaseVoiceHolder extends BaseMessageHolder {

    BaseVoiceHolder(Activity activity, View view) {
        super(activity, view);
    }

    private File cachedFile(IMMessage message) {
        return new File(new File(activity.getCacheDir(), "voice"), String.valueOf(message.getId()));
    }

    private String playablePath(IMMessage message) {
        Upload upload = message.getUpload();
        if (upload != null && !TextUtils.isEmpty(upload.getLocalPath()) && new File(upload.getLocalPath()).exists()) {
            return upload.getLocalPath();
        }
        File cached = cachedFile(message);
        return cached.exists() ? cached.getAbsolutePath() : null;
    }

    private void play(final String path) {
        if (PlayerManager.getInstance().isPlaying(path)) {
            PlayerManager.getInstance().stop();
            contentView.setText(R.string.kf5_voice_message);
            return;
        }
        PlayerManager.getInstance().play(path, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                PlayerManager.getInstance().release();
                contentView.setText(R.string.kf5_voice_message);
            }
        });
        contentView.setText(R.string.kf5_voice_playing);
    }

    public void bind(final IMMessage message, int position, IMMessage previous,
                     final List<String> hiddenMessageIds, final ApiSubscriber<ChatResponse> callback) {
        bindTime(message, previous);
        bindStatus(message);
        final String id = String.valueOf(message.getId());
        boolean downloading = hiddenMessageIds.contains(id);
        if (progressView != null && downloading) {
            progressView.setVisibility(View.VISIBLE);
        }
        String path = playablePath(message);
        contentView.setText(path != null && PlayerManager.getInstance().isPlaying(path)
                ? R.string.kf5_voice_playing : R.string.kf5_voice_message);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = playablePath(message);
                if (path != null) {
                    play(path);
                    return;
                }
                Upload upload = message.getUpload();
                if (upload == null || TextUtils.isEmpty(upload.getUrl()) || hiddenMessageIds.contains(id)) {
                    return;
                }
                hiddenMessageIds.add(id);
                if (progressView != null) {
                    progressView.setVisibility(View.VISIBLE);
                }
                final File target = cachedFile(message);
                target.getParentFile().mkdirs();
                ApiRequest.downloadFile(upload.getUrl(), target.getParent(), target.getName(), new ApiSubscriber<ResponseBody>() {
                    @Override
                    public void onFailure(final String fileName) {
                        // Reported from the download thread; the adapter refreshes on the main one.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(fileName);
                            }
                        });
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The id leaves the hidden list so the row can be tapped again.
                        callback.onFailure(id);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }
                });
            }
        });
    }
}
