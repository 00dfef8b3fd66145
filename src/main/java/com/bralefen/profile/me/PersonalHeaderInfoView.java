/*
 * Fills a profile header from an AuchorBean and keeps its counts and voice button in step.
 * setAuthor writes the text, counts and avatar and takes the bean's voice signature. onFollow and
 * onUnfollow edit the bean's fan count and redraw it. updateVoice decides the voice button from
 * showActions, isSelf and the signature, and each setter that changes one of them calls it.
 * Tapping the button plays the signature through a single MediaPlayer, which stopVoicePlay
 * releases.
 */
package com.bralefen.profile.me;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.VoiceSignatureBean;
import com.bralefen.profile.views.PersonalInfoViewListenerImpl;
import com.bralefen.user.UserUtils;
import com.bralefen.utils.StringUtils;
import com.engine.imageloader.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The header of a user's profile: avatar, name, id (tap "Copy" to copy it), signature, the
 * follow and fan counts (a tap opens their lists) and the voice signature's play button.
 */
public class PersonalHeaderInfoView extends LinearLayout {
    private final SimpleDraweeView avatar;
    private final TextView name;
    private final TextView uidView;
    private final TextView signature;
    private final TextView follows;
    private final TextView fans;
    private final TextView voice;
    private final PersonalInfoViewListenerImpl listener = new PersonalInfoViewListenerImpl();
    private AuchorBean author;
    private VoiceSignatureBean voiceSignature;
    /**
     * At most one player exists: playVoice releases the previous one first, and stopVoicePlay sets
     * this back to null.
     */
    private MediaPlayer player;
    private boolean showActions = true;
    private boolean isSelf;

    public PersonalHeaderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaching to this layout makes the inflated views its children, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.personal_header_info, this, true);
        avatar = findViewById(R.id.personal_header_avatar);
        name = findViewById(R.id.personal_header_name);
        uidView = findViewById(R.id.personal_header_uid);
        signature = findViewById(R.id.personal_header_signature);
        follows = findViewById(R.id.personal_header_follows);
        fans = findViewById(R.id.personal_header_fans);
        voice = findViewById(R.id.personal_header_voice);
        // The author is read at tap time, so a tap before setAuthor passes null to the listener.
        follows.setOnClickListener(v -> listener.onFocusClick(author, v.getContext()));
        fans.setOnClickListener(v -> listener.onFansClick(author, v.getContext()));
        findViewById(R.id.personal_header_copy).setOnClickListener(v -> {
            if (author != null) {
                // The displayed id is preferred, and an empty display_uid falls back to uid, the
                // same rule the uid line uses.
                UserUtils.copyToClipboard(TextUtils.isEmpty(author.display_uid) ? author.uid : author.display_uid,
                        StringUtils.getString(R.string.bo8));
            }
        });
        voice.setOnClickListener(v -> playVoice());
    }

    /** Whether the voice signature's button shows (on another user's page). */
    public void setShowActions(boolean show) {
        showActions = show;
        updateVoice();
    }

    /** The colour of the header's text. */
    public void setContentColor(int color) {
        name.setTextColor(color);
        uidView.setTextColor(color);
        signature.setTextColor(color);
        follows.setTextColor(color);
        fans.setTextColor(color);
    }

    /** On one's own page the voice signature's button shows too. */
    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
        updateVoice();
    }

    public SimpleDraweeView getAvatarView() {
        return avatar;
    }

    public void setAuthor(AuchorBean author) {
        this.author = author;
        // author must not be null, because its fields are read directly here and in showCounts.
        name.setText(author.getVerifiedName());
        uidView.setText(getContext().getString(R.string.personal_header_uid,
                TextUtils.isEmpty(author.display_uid) ? author.uid : author.display_uid));
        signature.setText(author.signature);
        showCounts();
        FrescoImageLoader.getInstance().displayWithFallback(avatar, author.avatar, "user_avatar");
        // This replaces any signature set earlier by setVoiceSignature, so that call must come
        // after setAuthor to take effect.
        voiceSignature = author.voiceSignature;
        updateVoice();
    }

    /** The viewer followed the user: one fan more. */
    public void onFollow() {
        if (author != null) {
            // Edits the bean itself, so every holder of this AuchorBean sees the new count.
            author.fans++;
            showCounts();
        }
    }

    /** The viewer unfollowed the user: one fan less. */
    public void onUnfollow() {
        // The guard keeps the count from going negative: at 0, an unfollow leaves it at 0.
        if (author != null && author.fans > 0) {
            author.fans--;
            showCounts();
        }
    }

    public void setVoiceSignature(VoiceSignatureBean bean, boolean isSelf) {
        voiceSignature = bean;
        this.isSelf = isSelf;
        updateVoice();
    }

    public void stopVoicePlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void showCounts() {
        follows.setText(getContext().getString(R.string.personal_header_follows, author.follows));
        fans.setText(getContext().getString(R.string.personal_header_fans, author.fans));
    }

    private void updateVoice() {
        boolean has = voiceSignature != null && !TextUtils.isEmpty(voiceSignature.url);
        // Example: with showActions false, isSelf true and a non-empty url, the button shows;
        // without a url it hides whatever the flags say.
        voice.setVisibility((showActions || isSelf) && has ? View.VISIBLE : View.GONE);
        if (has) {
            // The text is only set when there is a signature; a hidden button keeps its old text.
            voice.setText(getContext().getString(R.string.personal_header_voice, voiceSignature.duration));
        }
    }

    private void playVoice() {
        // A tap while playing stops the sound and starts the signature again from the beginning.
        stopVoicePlay();
        if (voiceSignature == null || TextUtils.isEmpty(voiceSignature.url)) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(voiceSignature.url);
            // prepareAsync returns at once, and start runs when preparing finishes.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            // A failure in setDataSource or prepareAsync releases the half-made player.
            stopVoicePlay();
        }
    }
}
