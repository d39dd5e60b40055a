package com.welritor.haituncun.net;

import java.io.File;

/**
 * Progress of a download written to a file (IoUtils.writeStreamToFile).
 */
public interface ProgressCallback {

    void onProgress(int progress);

    void onComplete(File file);

    void onFailure();
}
