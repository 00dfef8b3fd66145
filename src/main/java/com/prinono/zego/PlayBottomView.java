/*
 * Runs a live room's bottom action bar. It inflates one layout, caches the child views, and
 * switches the bar between several arrangements (full, normal, gapped, side, one-slot, two-slot
 * and the flag-driven bottom layout). Each arrangement sets child visibilities and rebuilds the
 * gift container's layout params from three pixel sizes read at construction. Shared state ties
 * the methods together: hideControl's per-element flags veto showing items, inLiveState stops the
 * shake animation and the more button, and newUserVisible with hideNewUser decide whether the
 * new-user sequence appears. A main-looper handler plays a shake that reschedules itself each
 * minute once scheduleShake is called, until resetViews cancels it.
 */
package com.prinono.zego;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.airbnb.lottie.LottieAnimationView;
import com.engine.imageloader.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.base.WeakHandler;
import com.bralefen.detail.gift.model.list.GiftHalfBean;
import com.bralefen.detail.refactor.livefeature.actionbar.ExternalGiftSequenceView;
import com.bralefen.detail.refactor.livefeature.actionbar.FastGiftButton;
import com.bralefen.detail.refactor.livefeature.actionbar.NewUserLiaoSequenceView;
import com.bralefen.detail.uicontrol.PlayBottomHideControl;
import com.bralefen.live.audio.AudioLiveStateGetter;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.manager.TreasureBoxManager;
import com.bralefen.newuser.info.NewUserCountDownBean;
import com.bralefen.proom.ProomStateGetter;
import com.bralefen.user.UserUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;

/**
 * Implements WeakHandler.IHandler so the handler field can deliver the delayed shake message back
 * to handleMessage.
 */
public class PlayBottomView extends RelativeLayout implements WeakHandler.IHandler {

    public View leftIcon;
    public View rightIcon;
    public View treasureBoxIcon;
    public LottieAnimationView treasureAnim;
    public View treasureBadge;
    public View shopBadge;
    public View shakeView;
    public View giftContainer;
    public TextView actionText;
    public View contentPanel;
    public View rightView;
    public View giftCoverView;
    public FrameLayout frameContainer;
    public View shortcutView;
    public View tipView;
    public View shoppingEntry;


    private View moreButton;
    private View bottomLeftView;

    private View toggleView;
    private View extraFlagView;
    private View extraView;
    private View auxiliaryView;

    private View leftView;
    private ExternalGiftSequenceView externalGiftSequenceView;
    private NewUserLiaoSequenceView newUserSequenceView;
    private FastGiftButton giftButton;

    /**
     * Bound to the main looper, so the shake message is handled on the UI thread whichever thread
     * calls scheduleShake.
     */
    private WeakHandler handler = new WeakHandler(this, Looper.getMainLooper());

    /**
     * These three pixel sizes are read once in initViews and used by every layout method that
     * builds new LayoutParams; they stay zero in edit mode because initViews returns early.
     */
    private int buttonSize;
    private int buttonMargin;
    private int sideMargin;
    private TextView titleText;
    private ShoppingShowListener shoppingListener;
    private LottieAnimationView shoppingAnim;

    private SimpleDraweeView giftIcon;
    private LottieAnimationView giftBuffAnim;
    private TextView buffText;
    private TextView percentText;
    /**
     * Holds per-element hide flags that are checked whenever an element would otherwise be shown;
     * callers reach it through getHideControl and must re-run a layout method for a changed flag
     * to take effect.
     */
    private PlayBottomHideControl hideControl = new PlayBottomHideControl();
    private String buffIconUrl;
    /**
     * Stays false until the first updateGiftButton call; until then onGiftUpdated ignores updates,
     * because the cached flags below would still hold their defaults.
     */
    private boolean giftInfoReady = false;
    private boolean isPk;
    private boolean isHidden;
    private boolean showBuff;
    private boolean showGiftIndicator;
    private View bottomDivider;
    /**
     * Set by updateMoreVisibility and honoured by updateBottomLayoutWithFlags, so a hidden more
     * button stays hidden across layout refreshes.
     */
    private boolean bottomMoreHidden = false;
    /**
     * Written by updateBottomLayoutWithFlags and setInLiveState; while true, playShakeAnimation
     * does nothing and updateMoreVisibility will not show the more button.
     */
    private boolean inLiveState = false;
    /**
     * newUserVisible is the caller's wish set through setNewUserDisplay, and hideNewUser is the
     * current layout's veto. The new-user sequence shows only when the first is true and the
     * second is false.
     */
    private boolean newUserVisible = false;
    private boolean hideNewUser = false;

    public PlayBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // In the layout editor the method returns before inflating, so no view field is assigned.
        if (isInEditMode()) {
            return;
        }

        // Passing this as the root attaches the inflated children to this RelativeLayout, and the
        // call returns this view, so every lookup below searches this bar.
        View root = RelativeLayout.inflate(context, R.layout.a8w, this);

        moreButton = root.findViewById(R.id.q0);
        titleText = (TextView) root.findViewById(R.id.c0v);
        bottomLeftView = root.findViewById(R.id.q1);
        giftContainer = root.findViewById(R.id.ny);
        shopBadge = root.findViewById(R.id.q3);
        shakeView = root.findViewById(R.id.pb);
        bottomDivider = root.findViewById(R.id.aqt);
        leftIcon = root.findViewById(R.id.r0);
        rightIcon = root.findViewById(R.id.rs);
        treasureBoxIcon = root.findViewById(R.id.ri);
        contentPanel = root.findViewById(R.id.bcz);
        giftCoverView = root.findViewById(R.id.oc);
        tipView = root.findViewById(R.id.rl);
        shoppingEntry = root.findViewById(R.id.pr);
        actionText = (TextView) root.findViewById(R.id.o1);
        shortcutView = root.findViewById(R.id.bcw);
        frameContainer = (FrameLayout) root.findViewById(R.id.amr);

        treasureAnim = (LottieAnimationView) root.findViewById(R.id.bvv);
        treasureBadge = root.findViewById(R.id.rj);

        toggleView = root.findViewById(R.id.o2);
        extraFlagView = root.findViewById(R.id.q4);
        extraView = root.findViewById(R.id.ari);

        auxiliaryView = root.findViewById(R.id.q2);
        giftIcon = (SimpleDraweeView) root.findViewById(R.id.qj);
        giftButton = (FastGiftButton) root.findViewById(R.id.p0);
        shoppingAnim = (LottieAnimationView) root.findViewById(R.id.rk);

        externalGiftSequenceView = (ExternalGiftSequenceView) root.findViewById(R.id.aii);
        newUserSequenceView = (NewUserLiaoSequenceView) root.findViewById(R.id.c5b);

        giftBuffAnim = (LottieAnimationView) root.findViewById(R.id.qk);
        buffText = (TextView) root.findViewById(R.id.su);
        percentText = (TextView) root.findViewById(R.id.dmr);

        leftView = root.findViewById(R.id.qn);
        rightView = root.findViewById(R.id.qm);

        // getDimensionPixelOffset truncates each dimension to whole pixels.
        Resources res = context.getResources();
        buttonSize = res.getDimensionPixelOffset(R.dimen.zr);
        buttonMargin = res.getDimensionPixelOffset(R.dimen.zp);
        sideMargin = res.getDimensionPixelOffset(R.dimen.zq);

        // Must stay after the lookups because updateTitleText writes to actionText.
        updateTitleText();
    }

    public void setShoppingListener(ShoppingShowListener shoppingListener) {
        this.shoppingListener = shoppingListener;
    }

    /**
     * Shows the content panel, gift cover, shortcut, treasure box and shake view, hides the
     * shopping entry and every gift-side item, and anchors the cover to the left of the shake
     * view. The treasure box is shown here without consulting any flag.
     */
    public void showFullGiftLayout(boolean newUserSequence, boolean showLeft, boolean showRight, boolean button,
                                   boolean soundWave, boolean treasureBox) {
        shoppingEntry.setVisibility(View.GONE);
        contentPanel.setVisibility(View.VISIBLE);

        // always hide
        rightView.setVisibility(View.GONE);
        leftView.setVisibility(View.GONE);
        giftContainer.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        shopBadge.setVisibility(View.GONE);
        giftButton.setVisibility(View.GONE);
        shoppingAnim.setVisibility(View.GONE);
        setGiftSequenceVisible(false);
        // Set before the sequence is hidden so that a later setNewUserDisplay(true) keeps it
        // hidden until a layout clears the flag.
        hideNewUser = true;
        if (newUserSequenceView != null) {
            newUserSequenceView.setVisibility(View.GONE);
        }

        // The left icon takes precedence. With showLeft and showRight both true, left is VISIBLE
        // and right INVISIBLE; with both false, both are INVISIBLE, so they keep their space.
        if (showLeft) {
            leftIcon.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.INVISIBLE);
        } else {
            leftIcon.setVisibility(View.INVISIBLE);
            if (showRight) {
                rightIcon.setVisibility(View.VISIBLE);
            } else {
                rightIcon.setVisibility(View.INVISIBLE);
            }
        }

        tipView.setVisibility(View.INVISIBLE);
        giftCoverView.setVisibility(View.VISIBLE);
        shortcutView.setVisibility(View.VISIBLE);

        setTreasureBoxVisible(true);
        shakeView.setVisibility(View.VISIBLE);

        // New params replace any rules set earlier. This square of buttonSize sits LEFT_OF the
        // shake view (id pb) with buttonMargin between them.
        LayoutParams lp3 = new LayoutParams(buttonSize, buttonSize);
        lp3.addRule(RelativeLayout.LEFT_OF, R.id.pb);
        lp3.setMargins(0, 0, buttonMargin, 0);
        giftCoverView.setLayoutParams(lp3);
        bottomDivider.setVisibility(View.VISIBLE);
    }

    /**
     * With treasureReminder true, the bar shows only the tip and the left or right icon and hides
     * every gift item. Otherwise it shows the gift container and more button, and each optional
     * item follows its own flag.
     */
    public void showNormalLayout(boolean treasureReminder, boolean showLeft, boolean showRight, boolean button,
                                 boolean soundWave, boolean treasureBox, boolean shopping, boolean newUserSequence) {
        shortcutView.setVisibility(View.GONE);
        shoppingEntry.setVisibility(View.VISIBLE);
        contentPanel.setVisibility(View.GONE);
        rightView.setVisibility(View.GONE);
        leftView.setVisibility(View.GONE);
        giftCoverView.setVisibility(View.GONE);
        shopBadge.setVisibility(View.GONE);

        if (treasureReminder) {
            giftContainer.setVisibility(View.INVISIBLE);
            setTreasureBoxVisible(false);
            shakeView.setVisibility(View.INVISIBLE);
            bottomDivider.setVisibility(View.INVISIBLE);
            moreButton.setVisibility(View.INVISIBLE);
            shoppingAnim.setVisibility(View.GONE);
            setGiftSequenceVisible(false);
            hideNewUser = true;
            if (newUserSequenceView != null) {
                newUserSequenceView.setVisibility(View.GONE);
            }
            tipView.setVisibility(View.VISIBLE);
            giftButton.setVisibility(View.GONE);

            if (showLeft) {
                leftIcon.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.INVISIBLE);
            } else {
                leftIcon.setVisibility(View.INVISIBLE);
                if (showRight) {
                    rightIcon.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            tipView.setVisibility(View.INVISIBLE);
            giftContainer.setVisibility(View.VISIBLE);
            leftIcon.setVisibility(View.INVISIBLE);
            rightIcon.setVisibility(View.INVISIBLE);

            setGiftVisibleOrGone(giftButton, button);

            moreButton.setVisibility(View.VISIBLE);
            setVisibleOrInvisible(shakeView, soundWave);
            // Treasure Box
            setTreasureBoxVisible(treasureBox);
            // shopping
            setGiftVisibleOrGone(shoppingAnim, shopping);
            // The sequence appears only when neither the shopping animation nor the fast gift
            // button is requested. For example, newUserSequence=true, shopping=false and
            // button=true gives false. This must run after the shoppingAnim line above, because
            // setGiftSequenceVisible also checks whether that animation is visible.
            setGiftSequenceVisible(newUserSequence && !shopping && !button);
            // The veto is cleared first, so the sequence returns only if setNewUserDisplay(true)
            // was called earlier.
            hideNewUser = false;
            if (newUserSequenceView != null) {
                newUserSequenceView.setVisibility((newUserVisible & !hideNewUser) ? View.VISIBLE : View.GONE);
            }

            // With only a left margin and no rules, the gift container sits at the parent's left
            // edge, offset by sideMargin.
            LayoutParams lp3 = new LayoutParams(buttonSize, buttonSize);
            lp3.setMargins(sideMargin, 0, 0, 0);
            giftContainer.setLayoutParams(lp3);
        }
    }


    /**
     * Like showNormalLayout, but the gift cover takes the first slot and the gift container is
     * placed right of it (id oc is giftCoverView). In the reminder case the cover turns INVISIBLE
     * rather than GONE.
     */
    public void showGiftLayoutWithGap(boolean treasureReminder, boolean showLeft, boolean showRight, boolean button,
                                      boolean soundWave, boolean treasureBox, boolean shopping, boolean newUserSequence) {
        shortcutView.setVisibility(View.GONE);
        shoppingEntry.setVisibility(View.VISIBLE);
        contentPanel.setVisibility(View.GONE);
        rightView.setVisibility(View.GONE);
        leftView.setVisibility(View.GONE);
        shopBadge.setVisibility(View.GONE);

        if (treasureReminder) {
            giftContainer.setVisibility(View.INVISIBLE);
            setTreasureBoxVisible(false);
            shakeView.setVisibility(View.INVISIBLE);
            bottomDivider.setVisibility(View.INVISIBLE);
            shopBadge.setVisibility(View.INVISIBLE);
            moreButton.setVisibility(View.INVISIBLE);
            giftButton.setVisibility(View.GONE);
            rightIcon.setVisibility(View.INVISIBLE);
            giftCoverView.setVisibility(View.INVISIBLE);
            tipView.setVisibility(View.VISIBLE);
            shoppingAnim.setVisibility(View.GONE);
            setGiftSequenceVisible(false);
            hideNewUser = true;
            if (newUserSequenceView != null) {
                newUserSequenceView.setVisibility(View.GONE);
            }

            if (showLeft) {
                leftIcon.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.INVISIBLE);
            } else {
                leftIcon.setVisibility(View.INVISIBLE);
                if (showRight) {
                    rightIcon.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            tipView.setVisibility(View.INVISIBLE);
            giftContainer.setVisibility(View.VISIBLE);
            giftCoverView.setVisibility(View.VISIBLE);

            moreButton.setVisibility(View.VISIBLE);

            setGiftVisibleOrGone(giftButton, button);
            leftIcon.setVisibility(View.INVISIBLE);
            rightIcon.setVisibility(View.INVISIBLE);
            setVisibleOrInvisible(shakeView, soundWave);

            setTreasureBoxVisible(treasureBox);
            setGiftVisibleOrGone(shoppingAnim, shopping);

            // Unlike showNormalLayout, the fast gift button flag does not block the sequence here;
            // only the shopping flag does.
            setGiftSequenceVisible(newUserSequence && !shopping);
            hideNewUser = false;
            if (newUserSequenceView != null) {
                newUserSequenceView.setVisibility((newUserVisible & !hideNewUser) ? View.VISIBLE : View.GONE);
            }

            // Example: the cover starts at sideMargin, and the container starts buttonMargin past
            // the cover's right edge, so its left lies at sideMargin + buttonSize + buttonMargin.
            // That is the offset showTwoLayout sets directly.
            LayoutParams lp3 = new LayoutParams(buttonSize, buttonSize);
            lp3.setMargins(buttonMargin, 0, 0, 0);
            lp3.addRule(RelativeLayout.RIGHT_OF, R.id.oc);
            giftContainer.setLayoutParams(lp3);
            LayoutParams lp4 = new LayoutParams(buttonSize, buttonSize);
            lp4.setMargins(sideMargin, 0, 0, 0);
            giftCoverView.setLayoutParams(lp4);
        }
    }

    /**
     * Shows the content panel, chooses the left or right icon in both branches, and hides the
     * shopping entry, more button, shopping animation and both sequences. Without a reminder, the
     * gift container is anchored left of the fast gift button (id p0).
     */
    public void showSideLayout(boolean treasureReminder, boolean showLeft, boolean showRight, boolean button,
                               boolean soundWave, boolean treasureBox, boolean shopping) {
        shoppingEntry.setVisibility(View.GONE);
        contentPanel.setVisibility(View.VISIBLE);
        giftCoverView.setVisibility(View.GONE);

        shortcutView.setVisibility(View.GONE);
        rightView.setVisibility(View.GONE);
        leftView.setVisibility(View.GONE);
        shopBadge.setVisibility(View.GONE);

        moreButton.setVisibility(View.GONE);
        shoppingAnim.setVisibility(View.GONE);
        setGiftSequenceVisible(false);
        hideNewUser = true;
        if (newUserSequenceView != null) {
            newUserSequenceView.setVisibility(View.GONE);
        }

        if (showLeft) {
            leftIcon.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.INVISIBLE);
        } else {
            leftIcon.setVisibility(View.INVISIBLE);
            if (showRight) {
                rightIcon.setVisibility(View.VISIBLE);
            } else {
                rightIcon.setVisibility(View.INVISIBLE);
            }
        }
        // In the reminder case giftCoverView, already GONE above, is switched to INVISIBLE, so it
        // takes space again.
        if (treasureReminder) {
            giftContainer.setVisibility(View.INVISIBLE);
            setTreasureBoxVisible(false);
            shakeView.setVisibility(View.INVISIBLE);
            bottomDivider.setVisibility(View.INVISIBLE);
            giftButton.setVisibility(View.GONE);
            shoppingAnim.setVisibility(View.GONE);
            giftCoverView.setVisibility(View.INVISIBLE);
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.INVISIBLE);
            giftContainer.setVisibility(View.VISIBLE);

            setVisibleOrInvisible(shakeView, soundWave);
            setTreasureBoxVisible(treasureBox);
            setGiftVisibleOrGone(giftButton, button);

            // Anchors the gift container to the left of giftButton with buttonMargin on its right.
            LayoutParams lp3 = new LayoutParams(buttonSize, buttonSize);
            lp3.addRule(LEFT_OF, R.id.p0);
            lp3.setMargins(0, 0, buttonMargin, 0);
            giftContainer.setLayoutParams(lp3);
        }
    }

    /**
     * Delegates with the arguments unchanged.
     */
    public void updateBottomLayout(boolean isPushing, boolean isInCaller, boolean canGrabSeat, boolean canGiveGift,
                                   boolean canTreasure, boolean isOnSeat, boolean canShopping, boolean canNewUser) {
        updateBottomLayoutWithFlags(isPushing, isInCaller, canGrabSeat, canGiveGift, canTreasure, isOnSeat, canShopping, canNewUser);
    }

    /**
     * The flag-driven layout. While pushing a stream, gift items are hidden, the tip is shown, and
     * the icons follow isInCaller and canGrabSeat. Otherwise each item is shown when its
     * capability flag is true and hideControl does not hide it.
     */
    public void updateBottomLayoutWithFlags(boolean isPushing, boolean isInCaller, boolean canGrabSeat, boolean canGiveGift,
                                   boolean canTreasure, boolean isOnSeat, boolean canShopping, boolean canNewUser) {
        // The shopping entry's hide flag applies in both branches; INVISIBLE keeps its slot so
        // neighbours do not move.
        shoppingEntry.setVisibility(hideControl.isShoppingEntryHidden() ? View.INVISIBLE : View.VISIBLE);
        // Recorded before anything else so that the shake handler and updateMoreVisibility see the
        // current mode.
        inLiveState = isPushing;

        shortcutView.setVisibility(View.GONE);
        contentPanel.setVisibility(View.GONE);
        giftCoverView.setVisibility(View.GONE);
        rightView.setVisibility(View.GONE);
        leftView.setVisibility(View.GONE);
        shopBadge.setVisibility(View.GONE);

        if (isPushing) {
            giftContainer.setVisibility(View.INVISIBLE);
            setTreasureBoxVisible(false);
            shakeView.setVisibility(View.INVISIBLE);
            bottomDivider.setVisibility(View.INVISIBLE);
            moreButton.setVisibility(View.INVISIBLE);
            giftButton.setVisibility(View.GONE);
            shoppingAnim.setVisibility(View.GONE);
            setGiftSequenceVisible(false);
            hideNewUser = true;
            if (newUserSequenceView != null) {
                newUserSequenceView.setVisibility(View.GONE);
            }
            tipView.setVisibility(View.VISIBLE);
            if (isInCaller) {
                // In caller mode the left icon needs both that hideControl does not hide it and
                // that the room is not an audio live room.
                if (!hideControl.isLeftIconHidden() && !AudioLiveStateGetter.getInstance().isAudioLive()) {
                    leftIcon.setVisibility(View.VISIBLE);
                } else {
                    leftIcon.setVisibility(View.INVISIBLE);
                }
                rightIcon.setVisibility(View.INVISIBLE);
            } else {
                leftIcon.setVisibility(View.INVISIBLE);
                if (canGrabSeat) {
                    rightIcon.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // Here the icons go GONE rather than INVISIBLE, so they free their space for the gift
            // items.
            leftIcon.setVisibility(View.GONE);
            rightIcon.setVisibility(View.GONE);
            tipView.setVisibility(View.INVISIBLE);
            giftContainer.setVisibility(hideControl.isGiftContainerHidden() ? View.INVISIBLE : View.VISIBLE);
            // A more button hidden through updateMoreVisibility stays hidden even when hideControl
            // would allow it.
            if (bottomMoreHidden || hideControl.isMoreButtonHidden()) {
                moreButton.setVisibility(View.INVISIBLE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }
            // The shake view and the divider share one condition. For example, canTreasure=true
            // with the shake view not hidden shows both; either flag failing makes both INVISIBLE.
            setVisibleOrInvisible(shakeView, canTreasure && !hideControl.isShakeViewHidden());
            setVisibleOrInvisible(bottomDivider, canTreasure && !hideControl.isShakeViewHidden());
            // The treasure box follows isOnSeat, not canTreasure.
            setTreasureBoxVisible(isOnSeat && !hideControl.isTreasureBoxHidden());
            setGiftVisibleOrGone(giftButton, canGiveGift && !hideControl.isFastGiftHidden());
            setGiftVisibleOrGone(shoppingAnim, canShopping);

            // Example: canNewUser=true and canShopping=true gives false, so shopping takes the
            // slot.
            setGiftSequenceVisible(canNewUser && !canShopping);
            hideNewUser = false;
            if (newUserSequenceView != null) {
                newUserSequenceView.setVisibility((newUserVisible & !hideNewUser) ? View.VISIBLE : View.GONE);
            }

            LayoutParams lp3 = new LayoutParams(buttonSize, buttonSize);
            lp3.setMargins(sideMargin, 0, 0, 0);
            giftContainer.setLayoutParams(lp3);
        }
    }

    /**
     * Acts on toggleView, not tipView, which the layout methods control; hidden means GONE, and a
     * missing view is ignored.
     */
    public void setTipVisible(boolean visible) {
        setVisibleOrGone(toggleView, visible);
    }

    /**
     * Picks the cover background: one drawable when buff is true, another otherwise.
     */
    public void setGiftBackground(boolean buff) {
        if (buff) {
            giftCoverView.setBackgroundResource(R.drawable.n0);
        } else {
            giftCoverView.setBackgroundResource(R.drawable.mz);
        }
    }

    /**
     * A show request is vetoed when hideControl hides the sequence or when the shopping animation
     * is currently visible, so callers should update shoppingAnim first. registerWithManager runs
     * on every call, and requestSequenceGift runs only when the result is hidden.
     */
    public void setGiftSequenceVisible(boolean show) {
        boolean toShow = show;
        if (toShow) {
            toShow = !hideControl.isGiftSequenceHidden() && !isShoppingAnimShowing();
        }
        externalGiftSequenceView.setVisibility(toShow ? View.VISIBLE : View.GONE);
        externalGiftSequenceView.registerWithManager();
        if (!toShow) {
            externalGiftSequenceView.requestSequenceGift();
        }
    }

    /**
     * Even when asked to show, the button stays GONE while hideControl hides the fast gift.
     */
    public void setGiftButtonVisible(boolean show) {
        if (show && !hideControl.isFastGiftHidden()) {
            giftButton.setVisibility(View.VISIBLE);
        } else {
            giftButton.setVisibility(View.GONE);
        }
        externalGiftSequenceView.registerWithManager();
    }

    /**
     * Showing defers to refreshTreasureBox, which picks the animation or the static icon. Hiding
     * makes all three views INVISIBLE and pauses the animation so it does not keep running off
     * screen.
     */
    public void setTreasureBoxVisible(boolean show) {
        if (show) {
            refreshTreasureBox();
        } else {
            treasureAnim.setVisibility(View.INVISIBLE);
            treasureAnim.pauseAnimation();
            treasureBoxIcon.setVisibility(View.INVISIBLE);
            treasureBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the treasure box animation, or the static icon with an optional badge.
     */
    private void refreshTreasureBox() {
        // The animated box is used only when TreasureBoxManager reports a box and isInProom is
        // false.
        boolean hasTreaBox = TreasureBoxManager.getInstance().hasTreasureBox() && !ProomStateGetter.getInstance().isInProom();
        if (hasTreaBox) {
            treasureAnim.setVisibility(View.VISIBLE);
            String defaultTreBox = TreasureBoxManager.getInstance().getDefaultTreasurePath();
            // The animation is reloaded and restarted on every refresh; a repeat count of -1 makes
            // it loop without end.
            treasureAnim.setAnimation(defaultTreBox);
            treasureAnim.setRepeatCount(-1);
            treasureAnim.playAnimation();
            treasureBadge.setVisibility(View.VISIBLE);

            treasureBoxIcon.setVisibility(View.INVISIBLE);
        } else {
            treasureBoxIcon.setVisibility(View.VISIBLE);
            // Without a box, the static icon shows, and its badge appears only when hasFakeDot is
            // true and isInProom is false.
            boolean hasTreasure = TreasureBoxManager.getInstance().hasFakeDot() && !ProomStateGetter.getInstance().isInProom();
            if (hasTreasure) {
                treasureBadge.setVisibility(View.VISIBLE);
            } else {
                treasureBadge.setVisibility(View.INVISIBLE);
            }

            treasureAnim.setVisibility(View.INVISIBLE);
        }

    }

    public void setExtraFlagVisible(boolean show) {
        setVisibleOrGone(extraFlagView, show);
    }

    public void setShakeViewVisible(boolean show) {
        if (show) {
            shakeView.setVisibility(View.INVISIBLE);
        } else {
            shakeView.setVisibility(View.VISIBLE);
        }
    }

    public void setPlaceholderFlag(boolean enable) {
    }

    /**
     * Puts the more button LEFT_OF the shopping entry (id pr). The rule is added to the existing
     * params object in place, and the method returns quietly if the button or its params are null.
     */
    public void addToLayoutRule() {
        View bv = getMoreButton();
        if (bv == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bv.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.addRule(LEFT_OF, R.id.pr);
    }

    /**
     * Re-evaluates only when the animation or the icon is already visible, so a bar that hid the
     * treasure box stays hidden.
     */
    public void refreshTreasureIfShown() {
        if (treasureAnim.getVisibility() == View.VISIBLE
                || treasureBoxIcon.getVisibility() == View.VISIBLE) {
            refreshTreasureBox();
        }
    }

    /**
     * Updates only the badge and leaves the animation-or-icon choice alone. For example, if the
     * animation is visible but the box is gone and hasFakeDot is false, the badge turns INVISIBLE
     * while the animation keeps showing.
     */
    public void refreshTreasureBadge() {
        if (treasureAnim.getVisibility() == View.VISIBLE
                || treasureBoxIcon.getVisibility() == View.VISIBLE) {
            boolean hasTreaBox = TreasureBoxManager.getInstance().hasTreasureBox() && !ProomStateGetter.getInstance().isInProom();
            if (hasTreaBox) {
                treasureBadge.setVisibility(View.VISIBLE);
            } else {
                boolean hasTreasure = TreasureBoxManager.getInstance().hasFakeDot() && !ProomStateGetter.getInstance().isInProom();
                if (hasTreasure) {
                    treasureBadge.setVisibility(View.VISIBLE);
                } else {
                    treasureBadge.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Hidden means GONE, so the view gives up its space; unlike setVisibleOrGone, this has no null
     * check.
     */
    private void setGiftVisibleOrGone(View view, boolean show) {
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Null-tolerant, so it can be used on views that may be absent from the layout, such as
     * toggleView, extraFlagView and extraView.
     */
    private void setVisibleOrGone(View view, boolean show) {
        if (view == null) {
            return;
        }

        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden means INVISIBLE, so the view keeps its slot and neighbours do not shift.
     */
    private void setVisibleOrInvisible(View view, boolean show) {
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A single-slot arrangement: both sequences, the shopping animation and the side views are
     * always hidden. The gift container is placed at sideMargin in both branches.
     */
    public void showOneLayout(boolean isPushing, boolean canTreasure, boolean canGiveGift) {
        shoppingEntry.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.INVISIBLE);
        rightIcon.setVisibility(View.INVISIBLE);

        rightView.setVisibility(View.GONE);
        leftView.setVisibility(View.GONE);
        shortcutView.setVisibility(View.GONE);
        contentPanel.setVisibility(View.GONE);
        giftCoverView.setVisibility(View.GONE);

        shopBadge.setVisibility(View.GONE);
        shoppingAnim.setVisibility(View.GONE);
        setGiftSequenceVisible(false);
        hideNewUser = true;
        if (newUserSequenceView != null) {
            newUserSequenceView.setVisibility(View.GONE);
        }

        if (isPushing) {
            giftContainer.setVisibility(View.INVISIBLE);
            shakeView.setVisibility(View.INVISIBLE);
            bottomDivider.setVisibility(View.INVISIBLE);
            moreButton.setVisibility(View.INVISIBLE);
            tipView.setVisibility(View.VISIBLE);
            setTreasureBoxVisible(false);
            giftButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            shakeView.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
            giftContainer.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.INVISIBLE);
            setTreasureBoxVisible(canTreasure);
            setGiftVisibleOrGone(giftButton, canGiveGift);
        }
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        lp3.setMargins(sideMargin, 0, 0, 0);
        giftContainer.setLayoutParams(lp3);
    }

    /**
     * A two-slot arrangement with leftView and rightView around the gift items. The more button
     * and the shake view start hidden, and the not-pushing branch shows the shake view only
     * through nothing further, so it stays INVISIBLE.
     */
    public void showTwoLayout(boolean isPushing, boolean canTreasure, boolean canGiveGift) {
        shoppingEntry.setVisibility(View.VISIBLE);
        shakeView.setVisibility(View.INVISIBLE);
        bottomDivider.setVisibility(View.INVISIBLE);
        leftIcon.setVisibility(View.INVISIBLE);
        rightIcon.setVisibility(View.INVISIBLE);
        shortcutView.setVisibility(View.GONE);
        contentPanel.setVisibility(View.GONE);
        giftCoverView.setVisibility(View.GONE);

        shoppingAnim.setVisibility(View.GONE);
        setGiftSequenceVisible(false);
        moreButton.setVisibility(View.INVISIBLE);
        hideNewUser = true;
        if (newUserSequenceView != null) {
            newUserSequenceView.setVisibility(View.GONE);
        }

        if (isPushing) {
            giftContainer.setVisibility(View.INVISIBLE);
            setTreasureBoxVisible(false);
            shakeView.setVisibility(View.INVISIBLE);
            bottomDivider.setVisibility(View.INVISIBLE);
            shopBadge.setVisibility(View.INVISIBLE);
            giftButton.setVisibility(View.GONE);
            rightView.setVisibility(View.INVISIBLE);
            leftView.setVisibility(View.INVISIBLE);
        } else {
            shopBadge.setVisibility(View.VISIBLE);
            // Below API 21, rightView is INVISIBLE so it still reserves its slot.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rightView.setVisibility(View.VISIBLE);
            } else {
                rightView.setVisibility(View.INVISIBLE);
            }
            leftView.setVisibility(View.VISIBLE);
            giftContainer.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.INVISIBLE);
            setTreasureBoxVisible(canTreasure);
            setGiftVisibleOrGone(giftButton, canGiveGift);
        }
        // Example: with sideMargin=10, buttonSize=40 and buttonMargin=8, the gift container starts
        // at 58px, leaving one button's slot before it.
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        lp3.setMargins(sideMargin + buttonSize + buttonMargin, 0, 0, 0);
        giftContainer.setLayoutParams(lp3);
    }


    /**
     * Returns the bar to its idle state: the gift button and its icon, the shopping animation,
     * both sequences, the gift buff and the shake loop.
     */
    public void resetViews() {
        setExtraFlagVisible(false);
        setPlaceholderFlag(false);
        if (giftButton != null) {
            if (giftButton.getIconView() != null) {
                giftButton.getIconView().setImageURI("");
            }
            giftButton.setVisibility(View.GONE);
        }
        setGiftVisibleOrGone(shoppingAnim, false);
        setGiftSequenceVisible(false);
        // Both new-user flags are cleared, and the sequence view is released, so a new room must
        // call setNewUserDisplay again.
        newUserVisible = false;
        hideNewUser = false;
        if (newUserSequenceView != null) {
            newUserSequenceView.setVisibility(View.GONE);
            newUserSequenceView.release();
        }
        if (giftIcon != null) {
            giftIcon.setImageResource(R.drawable.fp);
            updateGiftBuff(false);
        }
        if (shoppingAnim != null) {
            // Hides again without notifying the listener because needListener is false.
            setShoppingAnimVisible(false, false);
        }
        if (shakeView != null) {
            // Removing the pending message breaks the once-a-minute loop; clearAnimation stops a
            // shake already running. scheduleShake must be called again to restart it.
            handler.removeMessages(291);
            shakeView.clearAnimation();
        }
    }

    public void showShoppingAnim(boolean show) {
        setShoppingAnimVisible(show, true);
    }

    /**
     * needListener lets a caller change the visibility without firing onShow or onHide; resetViews
     * uses this.
     */
    public void setShoppingAnimVisible(boolean show, boolean needListener) {
        if (show) {
            shoppingAnim.setVisibility(View.VISIBLE);
            shoppingAnim.playAnimation();
            if (shoppingListener != null && needListener) {
                shoppingListener.onShow();
            }
        } else {
            shoppingAnim.setVisibility(View.GONE);
            shoppingAnim.clearAnimation();
            if (shoppingListener != null && needListener) {
                shoppingListener.onHide();
            }
        }
    }

    /**
     * Removing first keeps a single pending shake, so repeated calls restart the delay instead of
     * stacking shakes.
     */
    public void scheduleShake(long delayMs) {
        handler.removeMessages(291);
        handler.sendEmptyMessageDelayed(291, delayMs);
    }

    @Override
    public void handleMessage(Message msg) {
        // 291 is the only message this class sends. The next shake is scheduled 60000 ms later
        // even when playShakeAnimation returns early in live state, so the loop keeps running
        // until resetViews removes it.
        if (msg.what == 291) {
            playShakeAnimation(shakeView);
            // repeat the shake every minute
            scheduleShake(60000L);
        }
    }


    /**
     * Rotates the view between -5 and 5 degrees around a point at half its width and 70% of its
     * height. Each pass lasts 3*40 = 120 ms, and a repeat count of 3 with REVERSE gives four
     * passes, about 480 ms in all.
     */
    private void playShakeAnimation(View view) {
        if (inLiveState) {
            return;
        }
        if (view == null) {
            return;
        }
        int count = 3;

        Animation animation = new RotateAnimation(-5f, 5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.7f);
        animation.setDuration(count * 40);
        animation.setRepeatCount(count);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setRepeatMode(Animation.REVERSE);

        view.startAnimation(animation);
    }

    public ExternalGiftSequenceView getGiftSequenceView() {
        return externalGiftSequenceView;
    }

    public interface ShoppingShowListener {
        public void onShow();

        public void onHide();
    }

    /**
     * The URL is always stored but is loaded only while showBuff is set. updateGiftButton calls
     * this again after setting showBuff, which applies a URL stored earlier.
     */
    public void setBuffIcon(String iconUrl) {
        buffIconUrl = iconUrl;
        if (showBuff) {
            FrescoImageLoader.getInstance().displayWithFallback(giftIcon, iconUrl, "live_buff_icon");
        }
    }

    public void setGiftPercentText(String percent) {
        percentText.setText(percent);
    }

    public View getGiftButton() {
        return giftButton;
    }

    /**
     * Replays the flags cached by the last updateGiftButton call with the new result; before any
     * such call, the update is dropped.
     */
    public void onGiftUpdated(GiftHalfBean result) {
        LivingLog.log("GiftListBean", "礼物按钮更新");
        if (giftInfoReady) {
            updateGiftButton(isPk, isHidden, showBuff, showGiftIndicator, result);
        }
    }

    /**
     * Returns the fast gift button's icon view, not the giftIcon field, which getGiftIconView
     * returns.
     */
    public SimpleDraweeView getGiftIcon() {
        return giftButton.getIconView();
    }

    /**
     * Caches its flags for onGiftUpdated, then chooses the icon by precedence: isPk first, then
     * isWilltoHidden, then the buff flag, then result.halfFlag. The hierarchy reset clears the
     * previous image state before a new drawable is set.
     */
    public void updateGiftButton(boolean isPk, boolean isWilltoHidden, boolean isShowAttrTipAnim, boolean showGift, GiftHalfBean result) {

        if (result == null) {
            LivingLog.log("GiftListBean", "isPK==" + isPk + "    showBuff===" + isShowAttrTipAnim + "    showGiftIndicator===" + showGift);
        } else {
            LivingLog.log("GiftListBean", "isPK==" + isPk + "    showBuff===" + isShowAttrTipAnim + "    showGiftIndicator===" + showGift + "    type===" + result.type + "    halfFlag===" + result.halfFlag + "    halfPercentText===" + result.halfPercentText);
        }
        giftInfoReady = true;
        this.isPk = isPk;
        this.isHidden = isWilltoHidden;
        this.showBuff = isShowAttrTipAnim;
        this.showGiftIndicator = showGift;

        giftIcon.getHierarchy().reset();

        // PK mode uses a fixed drawable, turns the buff off and lets showGift decide extraView.
        if (isPk) {
            giftIcon.setVisibility(View.VISIBLE);
            giftIcon.setImageResource(R.drawable.br7);
            setVisibleOrGone(extraView, showGift);
            updateGiftBuff(false);
        } else if (isWilltoHidden) {
            giftIcon.setVisibility(View.GONE);
            extraView.setVisibility(View.GONE);
        } else {
            giftIcon.setVisibility(View.VISIBLE);
            // With the buff on, the buff animation and percent text are shown and the stored buff
            // icon URL is loaded.
            if (isShowAttrTipAnim) {
                updateGiftBuff(true);
                setBuffIcon(buffIconUrl);
            } else {
                giftIcon.setVisibility(View.VISIBLE);
                giftBuffAnim.setVisibility(View.GONE);
                percentText.setVisibility(View.GONE);
                giftBuffAnim.clearAnimation();
                if (result != null) {
                    LivingLog.log("GiftListBean", "PlayBottomView------updateGiftButton------halfFlag==" + result.halfFlag + "    halfPercentText===" + result.halfPercentText);
                    // halfFlag 1 and 0 both show buffText with halfPercentText, using an empty
                    // text when it is empty; any other value, or a null result, hides buffText and
                    // shows the default icon.
                    if (result.halfFlag == 1) {
                        buffText.setVisibility(View.VISIBLE);
                        giftIcon.setImageResource(R.drawable.bxj);
                        buffText.setText(!TextUtils.isEmpty(result.halfPercentText) ? result.halfPercentText : "");
                    } else if (result.halfFlag == 0) {
                        buffText.setVisibility(View.VISIBLE);
                        giftIcon.setImageResource(R.drawable.bxj);
                        buffText.setText(!TextUtils.isEmpty(result.halfPercentText) ? result.halfPercentText : "");
                    } else {
                        buffText.setVisibility(View.GONE);
                        giftIcon.setImageResource(R.drawable.fp);
                    }
                } else {
                    buffText.setVisibility(View.GONE);
                    giftIcon.setImageResource(R.drawable.fp);
                }
            }

            // Reached by both the buff and the non-buff paths, so extraView follows showGift in
            // every branch except the hidden one.
            setVisibleOrGone(extraView, showGift);

            LivingLog.log("GiftListBean", "PlayBottomView------mTextBuffGift.getText()==" + buffText.getText());
        }
    }

    /**
     * The icon stays visible either way. The buff shows the animation and the percent text and
     * hides buffText; no buff hides all three and clears the animation.
     */
    private void updateGiftBuff(boolean isBuff) {
        if (isBuff) {
            giftIcon.setVisibility(View.VISIBLE);
            giftBuffAnim.setVisibility(View.VISIBLE);
            giftBuffAnim.playAnimation();
            buffText.setVisibility(View.GONE);
            percentText.setVisibility(View.VISIBLE);
        } else {
            giftIcon.setVisibility(View.VISIBLE);
            giftBuffAnim.setVisibility(View.GONE);
            giftBuffAnim.clearAnimation();
            buffText.setVisibility(View.GONE);
            percentText.setVisibility(View.GONE);
        }
    }

    public void setNewUserCountDown(NewUserCountDownBean bean) {
        if (newUserSequenceView != null) {
            newUserSequenceView.bindCountDown(bean);
        }
    }

    public int getGiftCount() {
        return giftButton.getGiftCount();
    }

    public View getShakeView() {
        return shakeView;
    }

    public View getMoreButton() {
        return moreButton;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public View getBottomLeftView() {
        return bottomLeftView;
    }

    public View getGiftIconView() {
        return giftIcon;
    }

    /**
     * Releases the view, then clears newUserVisible through setNewUserDisplay so the sequence
     * stays hidden until it is requested again.
     */
    public void resetNewUserSequence() {
        if (newUserSequenceView != null) {
            newUserSequenceView.release();
            setNewUserDisplay(false);
        }
    }

    public PlayBottomHideControl getHideControl() {
        return hideControl;
    }

    /**
     * Returns hideControl's flag for the left icon.
     */
    public boolean isHidingGift() {
        return hideControl.isLeftIconHidden();
    }

    /**
     * Checks only the static icon, so it is false while the animated box is showing instead.
     */
    public boolean isTreasureBoxShowing() {
        return treasureBoxIcon.getVisibility() == View.VISIBLE;
    }

    public boolean isShoppingAnimShowing() {
        return shoppingAnim.getVisibility() == View.VISIBLE;
    }

    /**
     * A true roomGoneReceived makes the more button GONE and is remembered for later layouts. When
     * it is false, the button is shown only if signalLong is set and the bar is not in live state;
     * otherwise its visibility is left as it was. The liveType argument does not affect the
     * result.
     */
    public void updateMoreVisibility(boolean roomGoneReceived, int liveType, boolean signalLong) {
        LivingLog.log("updateSyncpullCompat", " reSetBottomMoreBtnVisibleState33333");
        bottomMoreHidden = roomGoneReceived;

        if (bottomMoreHidden) {
            moreButton.setVisibility(View.GONE);
        } else {
            if (signalLong && !inLiveState) {
                moreButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the wish and applies it only when the current layout does not veto it; later layout
     * methods apply the stored value again.
     */
    public void setNewUserDisplay(boolean display) {
        newUserVisible = display;
        if (newUserSequenceView != null) {
            newUserSequenceView.setViewShown(newUserVisible & !hideNewUser);
        }
    }

    private void setOnClickIfPresent(View view, OnClickListener onClick) {
        if (view != null) {
            view.setOnClickListener(onClick);
        }
    }

    /**
     * One listener serves every clickable child, so it must tell them apart by the clicked view;
     * absent views are skipped.
     */
    public void setAllClickListeners(OnClickListener onClick) {
        setOnClickIfPresent(giftContainer, onClick);
        setOnClickIfPresent(actionText, onClick);
        setOnClickIfPresent(shopBadge, onClick);
        setOnClickIfPresent(giftIcon, onClick);
        setOnClickIfPresent(giftBuffAnim, onClick);
        setOnClickIfPresent(leftIcon, onClick);
        setOnClickIfPresent(rightIcon, onClick);
        setOnClickIfPresent(frameContainer, onClick);
        setOnClickIfPresent(tipView, onClick);
        setOnClickIfPresent(shoppingEntry, onClick);
        setOnClickIfPresent(contentPanel, onClick);
        setOnClickIfPresent(giftCoverView, onClick);
        setOnClickIfPresent(leftView, onClick);
        setOnClickIfPresent(rightView, onClick);
        setOnClickIfPresent(moreButton, onClick);
        setOnClickIfPresent(giftButton, onClick);
        setOnClickIfPresent(shoppingAnim, onClick);
        setOnClickIfPresent(externalGiftSequenceView, onClick);
        setOnClickIfPresent(newUserSequenceView, onClick);
        setOnClickIfPresent(bottomDivider, onClick);
    }

    /**
     * Writes actionText, not titleText. The alc string is shown when the fly-free count is above
     * zero and today's indicator preference is not set; otherwise the bz5 string is shown.
     */
    public void updateTitleText() {
        boolean num = UserUtils.getFlyFreeNum() > 0;
        if (num && !PreferenceManager.isTodayFlyFreeDanmuIndicator()) {
            actionText.setText(StringUtils.getString(R.string.alc));
        } else {
            actionText.setText(StringUtils.getString(R.string.bz5));
        }
    }

    /** The bar's task button. */
    public View getTaskView() {
        // Looked up on each call rather than cached in initViews, so it returns null when the
        // layout has no such view.
        return findViewById(R.id.v2_bottom_task);
    }

    /** The red point on the task button, counting the rewards waiting to be claimed. */
    public TextView getTaskRedPointView() {
        return (TextView) findViewById(R.id.v2_bottom_task_dot);
    }

    /** Whether the viewer is pushing a stream now: while so, the gift button does not shake. */
    public void setInLiveState(boolean inLiveState) {
        // Changes no visibility, and a pending shake message still reschedules itself while this
        // is true.
        this.inLiveState = inLiveState;
    }
}
