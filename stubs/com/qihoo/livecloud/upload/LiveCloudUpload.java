// Stand-in for the LiveCloud upload SDK, which no registry serves: there is no live cloud in this
// build, so a log upload always fails.
package com.qihoo.livecloud.upload;

import android.content.Context;

import com.qihoo.livecloud.upload.utils.UploadError;

public class LiveCloudUpload {
    public static void uploadLog(Context context, LiveCloudUploadConfig config, OnUploadListener listener) {
        listener.onFailed(new UploadError(-1, "no live cloud in this build"));
    }
}
