/*
 * Builds a row of dance effect items: a fixed "none" item first, then one item per effect returned
 * by LIST_URL, added when the reply arrives. A tap on "none" calls onClear. A tap on an effect
 * whose folder under the app's files dir holds any file calls onSelect at once. Otherwise the
 * effect's zip is downloaded with its md5 and unzipped into that folder, and onSelect follows
 * completion. getEffectPath is the shared test of whether a pack is on disk.
 */
package com.bralefen.live.hd.danceeffect;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.download.CommonDownloadInfo;
import com.bralefen.download.CommonDownloadManager;
import com.bralefen.env.AppEnvLite;
import com.bralefen.live.hd.danceeffect.bean.DanceEffectInfo;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.utils.ToastUtils;

import java.io.File;
import java.util.List;

import cn.ruzuo.hj.R;

/** The dance effects to choose from (fetched from the server); a pack is downloaded and unzipped before it is chosen. */
public class ChooseDanceEffectLayout extends LinearLayout {
    /** The dance effects: data is {list: [DanceEffectInfo]}. */
    public static final String LIST_URL = "https://" + HttpConstant.HOST + "/live/danceEffects";
    private ChooseDanceEffectCallback callback;

    /** The reply of LIST_URL. */
    public static class DanceEffectList {
        public List<DanceEffectInfo> list;
    }

    public ChooseDanceEffectLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        addItem(context.getString(R.string.lf2_dance_none), null);
        // The list is fetched once per layout; a failed request leaves only the none item and is
        // not retried here.
        HttpClient.addRequest(new ModelRequest<>(0, LIST_URL, new ModelRequestListener<DanceEffectList>() {
            @Override
            public void onAsyncResponse(DanceEffectList bean) {
            }

            @Override
            public void onResponse(DanceEffectList bean) {
                // A null reply or list adds nothing; effects keep the server's order after the
                // none item.
                if (bean != null && bean.list != null) for (DanceEffectInfo info : bean.list) addItem(info.getName(), info);
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, DanceEffectList bean) {
            }
        }));
    }

    /** Where the effect's pack is unzipped; "" while it is not on disk. */
    public static String getEffectPath(DanceEffectInfo info) {
        if (info == null || TextUtils.isEmpty(info.getId())) return "";
        File dir = dir(info);
        String[] files = dir.list();
        // An empty folder counts as not on disk, as does a missing one, for which File.list
        // returns null.
        return files != null && files.length > 0 ? dir.getAbsolutePath() : "";
    }

    private static File dir(DanceEffectInfo info) {
        // Example: id "7" maps to <filesDir>/danceeffect/7, and its zip is downloaded to
        // <filesDir>/danceeffect/7.zip.
        return new File(AppEnvLite.getContext().getFilesDir(), "danceeffect/" + info.getId());
    }

    public void setCallback(ChooseDanceEffectCallback callback) {
        this.callback = callback;
    }

    private void addItem(String name, DanceEffectInfo info) {
        TextView item = new TextView(getContext());
        item.setText(name);
        item.setPadding(24, 16, 24, 16);
        item.setOnClickListener(v -> choose(info));
        addView(item);
    }

    private void choose(DanceEffectInfo info) {
        // Without a callback a tap does nothing, and no download is started.
        if (callback == null) return;
        if (info == null) {
            callback.onClear();
        } else if (!TextUtils.isEmpty(getEffectPath(info))) {
            callback.onSelect(info);
        } else if (!TextUtils.isEmpty(info.url)) {
            File dir = dir(info);
            CommonDownloadInfo download = new CommonDownloadInfo(info.url, dir.getAbsolutePath() + ".zip");
            download.md5 = info.md5;
            download.unzip = true;
            download.unzipPath = dir.getAbsolutePath();
            CommonDownloadManager.getInstance().download(download, new CommonDownloadManager.CommonDownloadListener(download) {
                @Override
                public void onComplete(CommonDownloadInfo d, File file) {
                    // The callback is checked again because release may have cleared it while the
                    // download ran.
                    if (callback != null) callback.onSelect(info);
                }

                @Override
                public void onError(CommonDownloadInfo d, HttpError e) {
                    // A failed download shows a toast and calls neither onSelect nor onClear.
                    ToastUtils.showToast(getContext(), getContext().getString(R.string.lf2_dance_failed));
                }
            });
        }
    }

    /** Stops telling the screen (it is going away). */
    public void release() {
        callback = null;
    }
}
