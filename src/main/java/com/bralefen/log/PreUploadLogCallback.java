package com.bralefen.log;

import java.io.File;

/**
 * Gets the zip of the logs that LogReport.prepareUpload packed for the user uid.
 */
public interface PreUploadLogCallback {
    void onPrepared(String tag, String uid, File file);
}
