package com.bralefen.main.feed.photobrowse;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.feeds.image.photobrowse.model.PhotoBrowseInfo;
import com.bralefen.feeds.image.photobrowse.view.PhotoBrowseView;

/**
 * A full-screen dialog that browses pictures; a tap closes it.
 */
public class PhotoBrowseDialog extends Dialog {
    private PhotoBrowseDialog(Activity activity, PhotoBrowseInfo info) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(new PhotoBrowseView(activity, info, v -> dismiss()));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** The feed the pictures belong to and whether to offer save and delete are not used by this browser. */
    public static PhotoBrowseDialog create(Activity activity, BaseFocusFeed feed, PhotoBrowseInfo info, boolean canSave,
                                           boolean canDelete, PhotoBrowseView.LoadingBitmapCallback callback) {
        return new PhotoBrowseDialog(activity, info);
    }
}
