/*
 * Downloads one file per download call. onStart is posted to the main thread first. A JobWorker
 * job then streams the response body to info.path while hashing it, and checks the hash against
 * info.md5 when one is set. When asked, it unzips to info.unzipPath and removes the archive, then
 * posts onComplete or onError to the main thread. The singleton keeps no per-download state, so
 * several downloads can run at once.
 */
package com.bralefen.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bralefen.network.HttpClientNative;
import com.bralefen.network.HttpError;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.utils.JobWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files over the app's one OkHttpClient, on JobWorker's threads; checks the md5 when
 * given and unzips when asked, then tells the listener on the main thread.
 */
public class CommonDownloadManager {
    private static final CommonDownloadManager INSTANCE = new CommonDownloadManager();
    /**
     * Listener calls go through this main-looper handler, so they run on the UI thread in the
     * order posted. onStart is posted before the job is queued, so it runs before the result
     * callback.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static CommonDownloadManager getInstance() {
        return INSTANCE;
    }

    /** Hears a download: started, done (the file), failed. */
    public static class CommonDownloadListener {
        /**
         * The info this listener was made for; download passes its own info argument to each
         * callback.
         */
        protected final CommonDownloadInfo downloadInfo;

        public CommonDownloadListener(CommonDownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        public void onStart(CommonDownloadInfo downloadInfo) {
        }

        public void onComplete(CommonDownloadInfo downloadInfo, File file) {
        }

        public void onError(CommonDownloadInfo downloadInfo, HttpError e) {
        }
    }

    public void download(CommonDownloadInfo info, CommonDownloadListener listener) {
        MAIN.post(() -> listener.onStart(info));
        JobWorker.execute(() -> {
            File file = new File(info.path);
            // try-with-resources closes the response, and with it the connection, on every path,
            // including the thrown HttpError.
            try (Response response = HttpClientNative.getInstance().getClient()
                    .newCall(new Request.Builder().url(info.url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    // A non-2xx code or an empty body becomes an HttpError that carries the status
                    // code, and the catch below passes it to onError unchanged.
                    throw new HttpError("HTTP " + response.code(), response.code());
                }
                FileUtilsLite.mkdirs(file.getParent());
                // The hash is taken from the same bytes as they are written, so the file is not
                // read a second time.
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        md5.update(buffer, 0, n);
                    }
                }
                // BigInteger with signum 1 reads the digest as unsigned, and %032x pads it to 32
                // hex digits so leading zeros stay (a digest starting 0x0a gives "0a…", not "a…").
                String sum = String.format("%032x", new BigInteger(1, md5.digest()));
                // A null or empty md5 skips the check; the comparison ignores case, so an
                // upper-case expected sum still matches.
                if (!TextUtils.isEmpty(info.md5) && !info.md5.equalsIgnoreCase(sum)) {
                    file.delete();
                    throw new HttpError("md5 mismatch", HttpError.NO_REPLY);
                }
                File result = file;
                if (info.unzip) {
                    if (!FileUtilsLite.unzip(file.getAbsolutePath(), info.unzipPath)) {
                        throw new HttpError("unzip failed", HttpError.NO_REPLY);
                    }
                    file.delete();
                    // After unzipping, the archive is deleted and the listener gets the unzip
                    // folder in place of the file.
                    result = new File(info.unzipPath);
                }
                // done is an effectively final copy so the lambda can capture it, since result is
                // reassigned above.
                File done = result;
                MAIN.post(() -> listener.onComplete(info, done));
            } catch (Exception e) {
                // Any other exception (I/O, MD5 not available) is wrapped with NO_REPLY, so the
                // listener always gets an HttpError.
                HttpError error = e instanceof HttpError ? (HttpError) e : new HttpError(String.valueOf(e), HttpError.NO_REPLY);
                MAIN.post(() -> listener.onError(info, error));
            }
        });
    }
}
