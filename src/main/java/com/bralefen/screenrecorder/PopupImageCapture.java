/*
 * Shows a captured screenshot in a focusable popup centred over an anchor view, and shares it
 * through the system chooser. The setters store the live id, title, share text and user ids, which
 * share later puts on the intent, so they must be called before the share button is tapped. show
 * can be called again and replaces any popup still open.
 */
package com.bralefen.screenrecorder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ruzuo.hj.R;

/** The popup that shows a saved screenshot of the live, with its title and a share button. */
public class PopupImageCapture {
    /** One screenshot: where it was saved, its bitmap, and whether a link guest is in it. */
    public static class CaptureEntry {
        public final Uri uri;
        public final Bitmap bitmap;
        public final boolean hasLinkGuest;

        public CaptureEntry(Uri uri, Bitmap bitmap, boolean hasLinkGuest) {
            this.uri = uri;
            this.bitmap = bitmap;
            this.hasLinkGuest = hasLinkGuest;
        }
    }

    private final Activity activity;
    private final boolean isAuthor;
    private final View anchor;
    private PopupWindow popup;
    private String liveId, title, shareTag, shareMessage, userId, authorUid;

    public PopupImageCapture(Activity activity, boolean isAuthor, View anchor) {
        this.activity = activity;
        this.isAuthor = isAuthor;
        this.anchor = anchor;
    }

    public void setLiveId(String liveId) { this.liveId = liveId; }

    public void setTitle(String title) { this.title = title; }

    /** The tag and message a share of the screenshot carries. */
    public void setShareInfo(String tag, String message) {
        shareTag = tag;
        shareMessage = message;
    }

    public void setUserId(String userId) { this.userId = userId; }

    public void setAuthorUid(String authorUid) { this.authorUid = authorUid; }

    /** Shows the screenshot over the anchor, narrower in landscape; share sends it on. */
    public void show(CaptureEntry entry, int orientation) {
        if (activity == null || activity.isFinishing() || entry == null) return;
        // One popup at a time: a second show closes the first, so the popup field refers to the
        // one on screen and the close and share buttons dismiss that one.
        if (popup != null && popup.isShowing()) popup.dismiss();
        View view = activity.getLayoutInflater().inflate(R.layout.lf2_image_capture, null);
        ((ImageView) view.findViewById(R.id.lf2_capture_image)).setImageBitmap(entry.bitmap);
        ((TextView) view.findViewById(R.id.lf2_capture_title)).setText(title == null ? "" : title);
        view.findViewById(R.id.lf2_capture_share).setOnClickListener(v -> share(entry));
        view.findViewById(R.id.lf2_capture_close).setOnClickListener(v -> popup.dismiss());
        boolean land = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Half the anchor's width in portrait, a third in landscape; a 1080 px anchor gives 540 px
        // in portrait and 360 px in landscape. Before the anchor is laid out its width is 0, and
        // the popup then wraps its content.
        int width = anchor.getWidth() > 0 ? anchor.getWidth() / (land ? 3 : 2) : ViewGroup.LayoutParams.WRAP_CONTENT;
        // Focusable, and with outside touches allowed, so a back press or a touch outside
        // dismisses it.
        popup = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    private void share(CaptureEntry entry) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, entry.uri);
        // When a message is set, the share text is the tag and the message joined by a space, with
        // the tag left out when it is empty; otherwise it is the title. A tag "#live" and a
        // message "hi" give "#live hi".
        String text = TextUtils.isEmpty(shareMessage) ? title : (TextUtils.isEmpty(shareTag) ? "" : shareTag + " ") + shareMessage;
        if (!TextUtils.isEmpty(text)) intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra("liveid", liveId).putExtra("uid", userId).putExtra("author_uid", authorUid).putExtra("is_author", isAuthor);
        // The chooser lets the user pick the target app; the popup closes right after it starts.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.lf2_capture_share)));
        popup.dismiss();
    }
}
