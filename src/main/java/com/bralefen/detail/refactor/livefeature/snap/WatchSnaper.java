package com.bralefen.detail.refactor.livefeature.snap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.content.FileProvider;

import cn.ruzuo.hj.R;

import com.bralefen.detail.refactor.livefeature.share.QRCodeUtil;
import com.bralefen.video_render.engine.TargetScreenSurface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes snapshots of the room's overlay (the root view drawn into a bitmap, saved to the cache) and
 * shares the last one with the room's QR info.
 */
public class WatchSnaper {
    private Activity activity;
    private View root;
    private File lastSnapshot;

    public void init(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
    }

    /** Draws the room into a PNG in the cache (type: 1 for a big gift, 0 for the viewer's own). */
    public File takeSnapshot(int type, String text) {
        if (activity == null || root == null || root.getWidth() == 0 || root.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (h5Layer != null && !isInside(h5Layer, root) && h5Layer.getWidth() > 0) {
            h5Layer.draw(canvas);
        }
        File file = new File(activity.getCacheDir(), "snapshot_" + type + "_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
        lastSnapshot = file;
        return file;
    }

    /** Takes a snapshot and shares it with the room's link (the QR info set before). */
    public void shareSnapshot(boolean gif, boolean needQR, String linkId) {
        File file = takeSnapshot(0, "");
        if (file == null) {
            return;
        }
        QRCodeUtil.QRCodeInfo info = QRCodeUtil.getInstance().getInfo();
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png");
        // A content URI: another app can't read the cache by its path (and Android 7+ refuses a file URI).
        send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".snapshots", file));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (needQR && info != null) {
            send.putExtra(Intent.EXTRA_TEXT, info.title + " " + info.url);
        }
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.h7_share_to)));
    }

    public void release() {
        activity = null;
        root = null;
    }

    private View h5Layer;

    /**
     * The room (root), and the web plugin layer drawn over it when it lies outside root. The video
     * surface draws nothing into the snapshot: the render engine draws the video.
     */
    public void init(Activity activity, View root, TargetScreenSurface surface, View h5Layer) {
        init(activity, root);
        this.h5Layer = h5Layer;
    }

    private static boolean isInside(View view, View root) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == root) {
                return true;
            }
        }
        return false;
    }

    /** The room turned: the last snapshot (of the old screen) is not shared any more. */
    public void changeOrientation(boolean portrait, boolean landSplit) {
        lastSnapshot = null;
    }
}
