// Stand-in for the LiveCloud upload SDK's listener, which no registry serves.
package com.qihoo.livecloud.upload;

import com.qihoo.livecloud.upload.utils.UploadError;

public interface OnUploadListener {
    void onFailed(UploadError error);

    void onSuccess(String result);

    void onProgress(long currentBytes, long totalBytes);

    void onBlockProgress(int currentBlock, int totalBlockSize);
}
