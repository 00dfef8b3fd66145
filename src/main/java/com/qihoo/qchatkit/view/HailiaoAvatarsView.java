/*
 * Compound view that shows up to three avatar images from a list of URLs, plus an extra indicator
 * view when the list holds more than three. The constructors chain to one that inflates the layout
 * and caches the four image views. setUserIcon then sets each slot's visibility and loads images
 * through FrescoImageLoader with a fallback key.
 */
package com.qihoo.qchatkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.engine.imageloader.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qihoo.qchatkit.R;

import java.util.ArrayList;

public class HailiaoAvatarsView extends RelativeLayout {

    /**
     * Filled once by initView; avatarMore is only shown or hidden here, never given an image.
     */
    private SimpleDraweeView avatar1, avatar2, avatar3, avatarMore;

    public HailiaoAvatarsView(Context context) {
        this(context, null);
    }

    public HailiaoAvatarsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HailiaoAvatarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hailiao_avatars_view, this);
        avatar1 = (SimpleDraweeView) findViewById(R.id.avatar1);
        avatar2 = (SimpleDraweeView) findViewById(R.id.avatar2);
        avatar3 = (SimpleDraweeView) findViewById(R.id.avatar3);
        avatarMore = (SimpleDraweeView) findViewById(R.id.avatar_more);
    }

    public void setUserIcon(ArrayList<String> list) {
        // A null list hides the whole view. An empty list shows the view with all three slots
        // hidden.
        if (list == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        int size = list.size();
        // Reset first so an indicator left from an earlier, longer list doesn't stay visible; only
        // the size > 3 branch turns it back on.
        avatarMore.setVisibility(View.GONE);
        if(size == 0){
            avatar1.setVisibility(View.GONE);
            avatar2.setVisibility(View.GONE);
            avatar3.setVisibility(View.GONE);
            return;
        }
        if(size == 1){
            avatar2.setVisibility(View.GONE);
            avatar3.setVisibility(View.GONE);
            avatar1.setVisibility(View.VISIBLE);
            // Every slot loads through FrescoImageLoader with the same fallback key; for a single
            // URL, slots two and three are hidden.
            FrescoImageLoader.getInstance().displayWithFallback(avatar1,list.get(0),
                    "user_avatar");
            return;
        }
        if(size == 2){
            avatar1.setVisibility(View.VISIBLE);
            avatar2.setVisibility(View.VISIBLE);
            avatar3.setVisibility(View.GONE);
            FrescoImageLoader.getInstance().displayWithFallback(avatar1,list.get(0),
                    "user_avatar");
            FrescoImageLoader.getInstance().displayWithFallback(avatar2,list.get(1),
                    "user_avatar");
            return;
        }
        // Covers every remaining size: five URLs show the first three, ignore the last two, and
        // show avatarMore.
        if(size >= 3){
            avatar1.setVisibility(View.VISIBLE);
            avatar2.setVisibility(View.VISIBLE);
            avatar3.setVisibility(View.VISIBLE);
            FrescoImageLoader.getInstance().displayWithFallback(avatar1,list.get(0),
                    "user_avatar");
            FrescoImageLoader.getInstance().displayWithFallback(avatar2,list.get(1),
                    "user_avatar");
            FrescoImageLoader.getInstance().displayWithFallback(avatar3,list.get(2),
                    "user_avatar");
            if(size > 3){
                avatarMore.setVisibility(View.VISIBLE);
            }
        }

    }
}
