package com.bralefen.detail.refactor.livefeature.proom.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralefen.detail.refactor.livefeature.proom.bean.CustomBackgroundResultBean;
import com.facebook.drawee.view.SimpleDraweeView;

import cn.ruzuo.hj.R;

/**
 * A party room's own pictures: its background (a picture; a video background shows its thumb),
 * its avatar, cover and name, and a loading sign while a new background uploads.
 */
public class ProomView extends FrameLayout {
    private final SimpleDraweeView background;
    private final SimpleDraweeView avatar;
    private final SimpleDraweeView cover;
    private final TextView name;
    private final View backgroundLoading;

    public ProomView(Context context) {
        this(context, null);
    }

    public ProomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.proom_view, this, true);
        background = findViewById(R.id.proom_background);
        avatar = findViewById(R.id.proom_avatar);
        cover = findViewById(R.id.proom_cover);
        name = findViewById(R.id.proom_name);
        backgroundLoading = findViewById(R.id.proom_background_loading);
    }

    public void setAvatar(String url) {
        avatar.setImageURI(url);
    }

    public void setCover(String url) {
        cover.setImageURI(url);
    }

    public void setName(String text) {
        name.setText(text);
    }

    public void showBackgroundLoading() {
        backgroundLoading.setVisibility(VISIBLE);
    }

    public void setBackgroundImage(String url) {
        backgroundLoading.setVisibility(GONE);
        background.setImageURI(url);
    }

    /** The background the server keeps: its thumb (else its picture) is shown. */
    public void updateBackground(CustomBackgroundResultBean.Background bean) {
        if (bean == null) {
            return;
        }
        setBackgroundImage(TextUtils.isEmpty(bean.thumb_image) ? bean.image : bean.thumb_image);
    }
}
