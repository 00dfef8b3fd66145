package com.bralefen.main.feed;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.main.home.view.VideoDeletePopupMenu;

import cn.ruzuo.hj.R;

/**
 * A post's more menu: Share (the action the list sets), and Delete for one's own post, which asks
 * to confirm and deletes it (VideoDeletePopupMenu).
 */
public class FeedMorePopupMenu {
    private VideoDeletePopupMenu.DeleteVideoListener deleteVideoListener;
    private Runnable shareAction;
    private String relateId;
    private boolean isMine;

    public void setDeleteVideoListener(VideoDeletePopupMenu.DeleteVideoListener listener) {
        deleteVideoListener = listener;
    }

    public void setShareAction(Runnable action) {
        shareAction = action;
    }

    /** The post the menu is for; isMine: the signed-in user wrote it. */
    public void setData(String relateId, BaseFocusFeed feed, boolean isMine, int type) {
        this.relateId = relateId;
        this.isMine = isMine;
    }

    public void show(Activity activity) {
        if (activity == null) {
            return;
        }
        AppCompatDialog dialog = new AppCompatDialog(activity);
        dialog.setContentView(R.layout.feed_more_menu);
        dialog.findViewById(R.id.feed_more_share).setOnClickListener(v -> {
            dialog.dismiss();
            if (shareAction != null) {
                shareAction.run();
            }
        });
        View delete = dialog.findViewById(R.id.feed_more_delete);
        delete.setVisibility(isMine ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> {
            dialog.dismiss();
            new VideoDeletePopupMenu(deleteVideoListener).show(activity, relateId);
        });
        dialog.findViewById(R.id.feed_more_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
