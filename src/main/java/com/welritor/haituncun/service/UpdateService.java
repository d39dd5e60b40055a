/*
 * Runs on the IntentService worker thread. It fetches the update url with a blocking OkHttp call,
 * streams the body into a versioned file in the apk cache folder, and reports progress, success or
 * failure to UpdateActivity through EventBus before handing the file to the installer.
 */
package com.welritor.haituncun.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.welritor.haituncun.entity.EventModel;
import com.welritor.haituncun.entity.UpdateInfo;
import com.welritor.haituncun.net.ProgressCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.IoUtils;
import com.welritor.haituncun.util.StorageUtils;

import java.io.File;
import java.io.InputStream;

import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new app version named by the UpdateInfo extra "data" (its update url) into the
 * cache folder "apk", then opens the package installer. UpdateActivity follows it through
 * EventModel: action 3 with the percent (Integer), then 1 with the file on success or 2 on failure.
 */
public class UpdateService extends IntentService {

    private static final String TAG = UpdateService.class.getSimpleName();

    public UpdateService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing intent, a missing extra or an empty url ends the work with a failure event,
        // and no request is made.
        UpdateInfo update = intent == null ? null : (UpdateInfo) intent.getParcelableExtra("data");
        if (update == null || TextUtils.isEmpty(update.getUpdateUrl())) {
            post(2, null);
            return;
        }

        // Declared outside the try so that the finally block closes the body on every path,
        // including the early return for a failed response.
        ResponseBody body = null;
        try {
            Response response = new OkHttpClient().newCall(
                    new Request.Builder().url(update.getUpdateUrl()).build()).execute();
            body = response.body();
            if (!response.isSuccessful() || body == null) {
                post(2, null);
                return;
            }
            // The file name carries the version, so downloads of different versions land in
            // different files.
            File target = new File(StorageUtils.getCacheDir(this, "apk"),
                    "update_" + update.getCurrentVersion() + ".apk");
            InputStream in = body.byteStream();
            // contentLength may be -1 when the server sends no length; IoUtils receives it as
            // given.
            IoUtils.writeStreamToFile(target, in, body.contentLength(), new ProgressCallback() {
                @Override
                public void onProgress(int progress) {
                    post(3, progress);
                }

                @Override
                public void onComplete(File file) {
                    // Success is posted before the installer opens, so UpdateActivity already
                    // holds the file.
                    post(1, file);
                    CommonUtils.installApk(UpdateService.this, file);
                }

                @Override
                public void onFailure() {
                    post(2, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            post(2, null);
        } finally {
            if (body != null) {
                body.close();
            }
        }
    }

    private void post(int action, Object value) {
        EventBus.getDefault().post(new EventModel(action, value));
    }
}
