/*
 * Adapts the shared live-room behaviour of LivePKBase for a landscape stream shown on a portrait
 * screen. Each layout method sets the layout manager's type first and then calls the base method.
 * State, playback and player callbacks toggle the cover image, the loading view and the buff-gift
 * split flag. Most inherited views may be null, so each is checked before use.
 */
package com.bralefen.detail.refactor.livefeature;

import android.view.View;
import android.widget.RelativeLayout;

import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.utils.DisplayUtils;

/**
 * Handle the live play interaction and display with landscape video under portal direction
 * 横屏视频2竖屏(非对等)播放直播交互逻辑
 */
public class LiveLandVideoPort extends LivePKBase {

    @Override
    public void applyPortalLayout() {
        // The layout type is set before the base call so that it is already in place when
        // super.applyPortalLayout() runs.
        layoutController.getLayoutManager().setLayoutType(LiveLayoutManager.LayoutType.PORTAL_DIFFERENT_SIZE);
        super.applyPortalLayout();
    }

    @Override
    public void onStateBeanChanged(LiveStateBean stateBean) {
        super.onStateBeanChanged(stateBean);
        if (profileGroup != null) {
            // When baseStateBean is null, the list cap falls back to 50.
            profileGroup.updateMaiXuList(false, baseStateBean != null ? baseStateBean.maiXuListCap : 50);
        }
        if(pkViewsGroup != null){
            pkViewsGroup.refresh();
        }
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        super.onPlayingChanged(isPlaying);

        if (bottomActionManager != null) {
            bottomActionManager.setPlaying(isPlaying);
        }
        if (isPlaying) {
            if (buffGiftManager != null) {
                buffGiftManager.setLandSplit(false);
            }
        } else {
            // Any change to not playing goes through onPlayStopped().
            onPlayStopped();
        }

        if (h5WatchGroup != null) {
            h5WatchGroup.onPlayStateChanged(playing);
        }
    }

    @Override
    protected void onPlayerStateChanged(boolean isPlayerOK) {
        super.onPlayerStateChanged(isPlayerOK);
        if (isPlayerOK) {
            if (coverImageView != null) {
                coverImageView.setVisibility(View.GONE);
            }
            if (buffGiftManager != null) {
                buffGiftManager.setLandSplit(false);
            }
        } else {
            // A player failure stops playback here only when playing is already false. The loading
            // spinner is then shown only if the live has not ended, so an ended live shows no
            // spinner.
            if (!playing) {
                onPlayStopped();
                if (playLoadingView != null) {
                    if(!isLiveEnded()) {
                        playLoadingView.showLoading(true);
                    }
                }
            }
            // The cover is shown whenever the player is not OK, whether or not playing is true.
            if (coverImageView != null) {
                coverImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideCoverImage() {
        super.hideCoverImage();
        if (coverImageView != null) {
            coverImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void applyLandSplitLayout() {
        // layoutController is used without a null check, here and further down, so it must be set
        // before this method is called.
        layoutController.getLayoutManager().setLayoutType(LiveLayoutManager.LayoutType.LAND_SPLIT_EQUAL);
        super.applyLandSplitLayout();

        if (coverImageView != null) {
            coverImageView.setVisibility(View.VISIBLE);
        }

        if (h5WatchGroup != null) {
            h5WatchGroup.changeOrientation(false, true);
        }
        if (flyManager != null) {
            flyManager.changeOrientation(false, true);
        }
        if (giftGroup != null) {
            giftGroup.setPortraitMode(false);
            giftGroup.changeOrientation(false, false, true, false);
        }
        if (noticeGroup != null) {
            noticeGroup.setPortraitMode(false);
        }
        if (gradualLayout != null) {
            gradualLayout.updateLayout();
        }
        if (chipGiftContainer != null) {
            chipGiftContainer.updateLayout();
        }
        if (simuView != null) {
            simuView.setPortraitMode(false);
        }
        if (editInputView != null) {
            editInputView.setLandMode(true);
        }
        if (tuhaoEnterView != null) {
            tuhaoEnterView.updateLayout();
        }
        if (voteSurface != null) {
            voteSurface.setPortraitMode(false);
        }
        if (giftView != null) {
            giftView.changeOrientation(false, true);
        }
        // Unlike the surrounding views, this call is not guarded.
        layoutController.changeOrientation(false, true);
        if (recorderGroup != null) {
            recorderGroup.changeOrientation(false, true);
        }
        if (watchSnaper != null) {
            watchSnaper.changeOrientation(false, true);
        }
        if (profileGroup != null) {
            profileGroup.setLandMode(true);
            profileGroup.updateLayout();
        }
        if (redPacketGroup != null) {
            redPacketGroup.setPortraitMode(false);
        }

        if (buffGiftManager != null) {
            // Split mode is turned on only in this layout. Both the playing and the player-OK
            // callbacks set it back to false.
            buffGiftManager.setLandSplit(true);
        }
        if (rightFloatLayout != null) {
            // The cast assumes the view sits in a RelativeLayout. The code clears ALIGN_PARENT_TOP
            // (a value of 0 removes the rule) and pins the view to the parent's bottom. It keeps
            // the left margin, sets the top margin to 0, the right margin to 5dp and the bottom
            // margin to 200dp.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightFloatLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(layoutParams.leftMargin, 0, DisplayUtils.dpToPx(5f), DisplayUtils.dpToPx(200f));
            rightFloatLayout.setLayoutParams(layoutParams);
        }
    }
}
