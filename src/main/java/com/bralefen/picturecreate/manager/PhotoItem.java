package com.bralefen.picturecreate.manager;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralefen.env.AppEnvLite;
import com.bralefen.utils.JobWorker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** A picture picked for publishing: its path; a copy of it in the app's cache is made for upload. */
public class PhotoItem implements Parcelable {
    public String path;

    public interface getCopyFileListener {
        /** The copy's path, or the original path when it could not be copied. */
        void onGetFile(String url);
    }

    public PhotoItem(String path) {
        this.path = path;
    }

    protected PhotoItem(Parcel in) {
        path = in.readString();
    }

    /** Copies the picture into the cache on a worker thread and tells the listener on the main thread. */
    public void getCopyFile(final getCopyFileListener listener) {
        JobWorker.submit(new JobWorker.Task<String>() {
            @Override
            public String doInBackground() {
                File source = new File(path);
                File copy = new File(AppEnvLite.getContext().getCacheDir(), "photo_" + source.getName());
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    return copy.getAbsolutePath();
                } catch (Exception e) {
                    return path;
                }
            }

            @Override
            public void onComplete(String result) {
                listener.onGetFile(result);
            }
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
        @Override
        public PhotoItem createFromParcel(Parcel in) {
            return new PhotoItem(in);
        }

        @Override
        public PhotoItem[] newArray(int size) {
            return new PhotoItem[size];
        }
    };
}
