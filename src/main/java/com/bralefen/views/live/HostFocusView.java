/*
 * Header view for a host that shows the avatar, name and subtitle, a follow button or followed
 * icon, a lottery countdown and Lottie guide animations over the follow area. setFeed binds the
 * author. Taps go through onClick to an OnHostFocusClickListener, and a follow tap sends the
 * follow request, plays the join guide and queues a reset. While a lottery runs, lotteryShowing
 * keeps the follow views hidden until the countdown's finish callback calls refreshFollowState.
 * Repeating guides run as WeakHandler messages on the main looper and stop in resetState, while
 * showFollow, lotteryShowing and fansGroupJoined decide which follow view each path shows.
 */
package com.bralefen.views.live;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.airbnb.lottie.LottieAnimationView;
import com.bralefen.R.styleable;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.detail.WatchesListActivity;
import com.bralefen.focuslottery.LotteryTimeView;
import com.bralefen.imchat.api.OpenAppNotificationApi;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.user.net.UserNetHelper;
import com.bralefen.utils.ActivityJumpUtils;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.views.GoldBorderRoundedView;

public class HostFocusView extends RelativeLayout implements View.OnClickListener, WeakHandler.IHandler {
    private Context context;
    private GoldBorderRoundedView avatarView;
    private TextView nameView;
    private TextView subtitleView;
    private View lotteryDivider;
    private LotteryTimeView lotteryTimeView;
    private LinearLayout focusContainer;
    private OnHostFocusClickListener clickListener;
    private BaseFocusFeed feed;
    private ImageView followButton;
    private ImageView followedIcon;
    private LottieAnimationView guideAnimView;
    private OnLotteryTimeListener lotteryListener;
    Animator guideAnimator;
    /**
     * Name width used whenever the lottery views are hidden; the constructor sets it to 70 dp, and
     * setLotteryVisible(true) narrows the name to 60 dp.
     */
    private int nameMaxWidth;
    private WeakHandler handler;
    private boolean showFollow = true;
    /**
     * While true, setFollowed and refreshFollowState leave the follow button and followed icon
     * alone so they do not cover the countdown.
     */
    private boolean lotteryShowing = false;
    private boolean fansGroupJoined = false;
    private boolean clockSuppressed = false;
    /**
     * Counts how many times the clock (102) and five-minute (103) guide messages have fired;
     * resetState and the end of each loop put them back to 0.
     */
    int fiveMinClockCount = 0;
    int clockCount = 0;
    boolean animCanceled = false;
    boolean clockAnimSkipped = false;
    boolean fiveMinAnimSkipped = false;
    /**
     * Bridge from LotteryTimeView to the outer lotteryListener. It is only attached in
     * startLottery.
     */
    private LotteryTimeView.OnLotteryTimeListener lotteryTimeCallback = new LotteryTimeView.OnLotteryTimeListener() {
        @Override // com.bralefen.focuslottery.LotteryTimeView.OnLotteryTimeListener
        public void onTick(long secondsLeft) {
            if (HostFocusView.this.lotteryListener != null) {
                HostFocusView.this.lotteryListener.onTimeUpdate(secondsLeft);
            }
        }

        @Override // com.bralefen.focuslottery.LotteryTimeView.OnLotteryTimeListener
        public void onFinish(boolean lotteryFlag) {
            // The flag is cleared before refreshFollowState runs, because that method would
            // otherwise only toggle the lottery views and return.
            HostFocusView.this.lotteryShowing = false;
            HostFocusView.this.setLotteryVisible(false);
            // The flag delivered by LotteryTimeView is passed as afterLottery, so only a true flag
            // takes the after-lottery path that shows the joined icon.
            HostFocusView.this.refreshFollowState(HostFocusView.this.showFollow, lotteryFlag);
            if (HostFocusView.this.lotteryListener != null) {
                HostFocusView.this.lotteryListener.finish();
            }
        }
    };

    public interface CanshowLottery {
    }

    public interface OnHostFocusClickListener {
        void onFollowClick();

        void onNameClick();

        void onLotteryClick(long j);
    }

    public interface OnLotteryTimeListener {
        void onTimeUpdate(long j);

        void finish();
    }

    public HostFocusView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HostFocusView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.nameMaxWidth = DisplayUtils.dpToPx(70.0f);
        // Bound to the main looper, so handleMessage and every guide animation it starts run on
        // the UI thread.
        this.handler = new WeakHandler(this, Looper.getMainLooper());
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, styleable.i);
        obtainStyledAttributes.getBoolean(0, true);
        // Runs before any other method, since most of them use the view fields that initView looks
        // up.
        initView(context);
        obtainStyledAttributes.recycle();
    }

    /**
     * Sends the first clock message right away. When the clock is suppressed, it sets
     * clockAnimSkipped, so 102 messages would still count but play no animation.
     */
    private void startClock() {
        if (this.fansGroupJoined && !this.clockSuppressed) {
            this.handler.sendEmptyMessage(102);
        } else {
            this.clockAnimSkipped = true;
        }
    }

    private void bindFeed(BaseFocusFeed baseFocusFeed) {
        if (baseFocusFeed != null && baseFocusFeed.author != null) {
            setName(baseFocusFeed.author.getVerifiedName());
            this.avatarView.setAuthor(baseFocusFeed.author, null, 0, 0);
        }
    }

    /**
     * Makes each fade run once for the given duration. A null animator is passed through
     * unchanged.
     */
    private ObjectAnimator setupAnimator(ObjectAnimator objectAnimator, long duration, int repeatMode) {
        if (objectAnimator != null) {
            objectAnimator.setRepeatCount(0);
            objectAnimator.setRepeatMode(repeatMode);
            objectAnimator.setDuration(duration);
        }
        return objectAnimator;
    }

    /**
     * Uses the Android visibility codes 0 for VISIBLE and 8 for GONE. Showing the lottery narrows
     * the name to 60 dp to make room for the countdown, and hiding it restores nameMaxWidth.
     */
    private void setLotteryVisible(boolean visible) {
        if (visible) {
            LotteryTimeView lotteryTimeView = this.lotteryTimeView;
            if (lotteryTimeView != null) {
                lotteryTimeView.setVisibility(0);
            }
            View view = this.lotteryDivider;
            if (view != null) {
                view.setVisibility(0);
            }
            TextView textView = this.nameView;
            if (textView != null) {
                textView.setMaxWidth(DisplayUtils.dpToPx(60.0f));
                return;
            }
            return;
        }
        LotteryTimeView lotteryTimeView2 = this.lotteryTimeView;
        if (lotteryTimeView2 != null) {
            lotteryTimeView2.setVisibility(8);
        }
        View view2 = this.lotteryDivider;
        if (view2 != null) {
            view2.setVisibility(8);
        }
        TextView textView2 = this.nameView;
        if (textView2 != null) {
            textView2.setMaxWidth(this.nameMaxWidth);
        }
    }

    /**
     * Returns false when there is no feed or no author, so resetState then shows the follow
     * button.
     */
    public boolean isFollowed() {
        BaseFocusFeed baseFocusFeed = this.feed;
        if (baseFocusFeed != null) {
            AuchorBean auchorBean = baseFocusFeed.author;
            if (auchorBean != null) {
                return auchorBean.followed;
            }
            return false;
        }
        return false;
    }

    /**
     * Guide types are 1 for join, 2 for clock and 3 for five minutes. Each fades focusContainer
     * out and back in while a Lottie asset plays on top, and any other value only ends the
     * previous guide and hides the follow views.
     */
    public void playGuideAnim(int i) {
        Animator animator = this.guideAnimator;
        if (animator != null) {
            // Ending, not cancelling, jumps the previous fade to its final values before the new
            // set replaces guideAnimator.
            animator.end();
        }
        // Visibility 4 is INVISIBLE, which hides the follow views but keeps their layout space so
        // the header does not shift during the guide.
        this.followButton.setVisibility(4);
        this.followedIcon.setVisibility(4);
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.focusContainer, "alpha", 1.0f, 0.0f);
                    ofFloat.setStartDelay(500L);
                    ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this.focusContainer, "alpha", 0.0f, 1.0f);
                    ofFloat2.setStartDelay(4100L);
                    Animator[] animatorArr = new Animator[2];
                    animatorArr[0] = setupAnimator(ofFloat, 160L, 1);
                    animatorArr[1] = setupAnimator(ofFloat2, 200L, 1);
                    // Both fades play together, so their start delays count from the same moment:
                    // fade-out runs from 500 to 660 ms and fade-in from 4100 to 4300 ms.
                    animatorSet.playTogether(animatorArr);
                    animatorSet.start();
                    this.guideAnimator = animatorSet;
                    this.guideAnimView.setVisibility(0);
                    this.guideAnimView.setAnimation("guide_fansgroup_5min.json");
                    this.guideAnimView.setRepeatCount(0);
                    this.guideAnimView.playAnimation();
                }
            } else {
                // Clock guide timing: fade-out runs from 460 to 630 ms and fade-in from 3700 to
                // 3900 ms. That ends well before the next 9000 ms repeat from handleMessage.
                AnimatorSet animatorSet2 = new AnimatorSet();
                ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(this.focusContainer, "alpha", 1.0f, 0.0f);
                ofFloat3.setStartDelay(460L);
                ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(this.focusContainer, "alpha", 0.0f, 1.0f);
                ofFloat4.setStartDelay(3700L);
                Animator[] animatorArr2 = new Animator[2];
                animatorArr2[0] = setupAnimator(ofFloat3, 170L, 1);
                animatorArr2[1] = setupAnimator(ofFloat4, 200L, 1);
                animatorSet2.playTogether(animatorArr2);
                animatorSet2.start();
                this.guideAnimator = animatorSet2;
                this.guideAnimView.setVisibility(0);
                this.guideAnimView.setAnimation("guide_fansgroup_daka.json");
                this.guideAnimView.setRepeatCount(0);
                this.guideAnimView.playAnimation();
            }
        } else {
            // Join guide timing: fade-out runs from 170 to 330 ms and fade-in from 1700 to 1900
            // ms. The follow click's reset at 3700 ms therefore comes after the container is fully
            // back.
            AnimatorSet animatorSet3 = new AnimatorSet();
            ObjectAnimator ofFloat5 = ObjectAnimator.ofFloat(this.focusContainer, "alpha", 1.0f, 0.0f);
            ofFloat5.setStartDelay(170L);
            ObjectAnimator ofFloat6 = ObjectAnimator.ofFloat(this.focusContainer, "alpha", 0.0f, 1.0f);
            ofFloat6.setStartDelay(1700L);
            Animator[] animatorArr3 = new Animator[2];
            animatorArr3[0] = setupAnimator(ofFloat5, 160L, 1);
            animatorArr3[1] = setupAnimator(ofFloat6, 200L, 1);
            animatorSet3.playTogether(animatorArr3);
            animatorSet3.start();
            this.guideAnimator = animatorSet3;
            this.guideAnimView.setVisibility(0);
            this.guideAnimView.setAnimation("guide_join_fansgroup.json");
            this.guideAnimView.setRepeatCount(0);
            this.guideAnimView.playAnimation();
        }
    }

    public void showFiveMinuteGuide() {
        this.handler.sendEmptyMessage(103);
    }

    public void hideGuideAnim() {
        this.guideAnimView.setVisibility(8);
    }

    /**
     * Only a false value for another user's feed takes the first branch, which stores it and shows
     * the follow button. Every other case, including a missing feed, ends by showing the followed
     * icon.
     */
    public void setFollowed(boolean followed) {
        BaseFocusFeed baseFocusFeed = this.feed;
        if (baseFocusFeed != null && baseFocusFeed.author != null && !UserUtilsLite.getUserId().equals(this.feed.author.uid) && !followed) {
            this.feed.author.followed = followed;
            if (this.lotteryShowing) {
                return;
            }
            if (this.showFollow) {
                this.followButton.setVisibility(0);
                this.followedIcon.setVisibility(8);
                return;
            }
            return;
        }
        // The value is stored only for another user's feed. Either way the followed icon is shown
        // unless a lottery is running or the follow area is hidden.
        BaseFocusFeed baseFocusFeed2 = this.feed;
        if (baseFocusFeed2 != null && baseFocusFeed2.author != null && !UserUtilsLite.getUserId().equals(this.feed.author.uid)) {
            this.feed.author.followed = followed;
        }
        if (this.lotteryShowing) {
            return;
        }
        if (this.showFollow) {
            this.followButton.setVisibility(8);
            this.followedIcon.setVisibility(0);
        }
    }

    public void updateFollowState(boolean visible) {
        refreshFollowState(visible, false);
    }

    public void showJoinGuide() {
        playGuideAnim(1);
    }

    /**
     * A countdown of zero or less is ignored and leaves lotteryShowing unchanged.
     */
    public void startLottery(long seconds, boolean lotteryFlag) {
        if (seconds <= 0) {
            return;
        }
        this.lotteryShowing = true;
        this.lotteryTimeView.setCountdown(seconds);
        this.lotteryTimeView.setLotteryFlag(lotteryFlag);
        // The lottery views appear only when the follow area is enabled. The follow button,
        // followed icon and guide are hidden in either case.
        if (this.showFollow) {
            setLotteryVisible(true);
        }
        this.followButton.setVisibility(8);
        this.followedIcon.setVisibility(8);
        this.guideAnimView.setVisibility(8);
        // The callback is attached after the countdown and flag are set.
        this.lotteryTimeView.setOnLotteryTimeListener(this.lotteryTimeCallback);
    }

    public void enableLottery(boolean enabled) {
    }

    public void setCanshowLottery(CanshowLottery canshowLottery) {
    }

    public void hideFollowedIcon(boolean z) {
        ImageView imageView = this.followedIcon;
        if (imageView != null) {
            imageView.setVisibility(8);
        }
    }

    /**
     * Switches the followed icon to the joined drawable and then starts the repeating clock guide
     * through startClock.
     */
    public void onFansGroupJoined() {
        this.fansGroupJoined = true;
        setFollowedIcon(true);
        startClock();
    }

    public void initView(Context context) {
        // In the layout editor, nothing is inflated and every view field stays null.
        if (isInEditMode()) {
            return;
        }
        this.context = context;
        RelativeLayout.inflate(context, R.layout.ik, this);
        setBackgroundResource(R.color.r4);
        TextView textView = (TextView) findViewById(R.id.ddj);
        this.nameView = textView;
        textView.setOnClickListener(this);
        GoldBorderRoundedView goldBorderRoundedView = (GoldBorderRoundedView) findViewById(R.id.iw);
        this.avatarView = goldBorderRoundedView;
        goldBorderRoundedView.setOnClickListener(this);
        TextView textView2 = (TextView) findViewById(R.id.ddk);
        this.subtitleView = textView2;
        textView2.setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.ddi);
        this.followButton = imageView;
        imageView.setOnClickListener(this);
        ImageView imageView2 = (ImageView) findViewById(R.id.dd4);
        this.followedIcon = imageView2;
        imageView2.setOnClickListener(this);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById(R.id.dd3);
        this.guideAnimView = lottieAnimationView;
        lottieAnimationView.setOnClickListener(this);
        LotteryTimeView lotteryTimeView = (LotteryTimeView) findViewById(R.id.bv2);
        this.lotteryTimeView = lotteryTimeView;
        lotteryTimeView.setOnClickListener(this);
        this.focusContainer = (LinearLayout) findViewById(R.id.axq);
        this.lotteryDivider = findViewById(R.id.bv3);
    }

    // 101: reset the guide state, 102: repeating clock guide, 103: repeating five-minute guide
    @Override // com.bralefen.base.WeakHandler.IHandler
    public void handleMessage(Message message) {
        int i = message.what;
        // Clock guide loop. It fires right away and then every 9000 ms while animCanceled is
        // false. With counts 1, 2 and 3 it reschedules, and on the fourth message the count
        // becomes 4 and resetState ends the loop, so there are four plays over about 27 s.
        if (i == 102) {
            this.clockCount++;
            if (!this.clockAnimSkipped) {
                LivingLog.log("lhh", "animCanceled" + this.animCanceled);
                playGuideAnim(2);
            }
            LivingLog.log("lhh", "MSG_SHOW_FANSGROUP_CLOCK1" + this.clockCount);
            // Clearing pending 102 messages before rescheduling keeps at most one clock message
            // queued, even if startClock ran again.
            this.handler.removeMessages(102);
            if (this.clockCount <= 3 && !this.animCanceled) {
                LivingLog.log("lhh", "MSG_SHOW_FANSGROUP_CLOCK2" + this.clockCount);
                this.handler.sendEmptyMessageDelayed(102, 9000L);
                return;
            }
            this.clockCount = 0;
            resetState();
        } else if (i == 103) {
            this.fiveMinClockCount++;
            LivingLog.log("lhh", "MSG_SHOW_FANSGROUP_CLOCK3" + this.fiveMinClockCount);
            if (!this.fiveMinAnimSkipped) {
                playGuideAnim(3);
            }
            this.handler.removeMessages(103);
            if (this.fiveMinClockCount <= 3 && !this.animCanceled) {
                LivingLog.log("lhh", "MSG_SHOW_FANSGROUP_CLOCK4" + this.fiveMinClockCount);
                this.handler.sendEmptyMessageDelayed(103, 9000L);
                return;
            }
            this.fiveMinClockCount = 0;
            resetState();
        } else if (i == 101) {
            resetState();
        }
    }

    @Override // android.widget.RelativeLayout, android.view.ViewGroup, android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Animator animator = this.guideAnimator;
        // Ending jumps any leftover guide animation to its last value, and focusContainer is put
        // back at full alpha.
        if (animator != null) {
            animator.end();
        }
        if (this.focusContainer != null) {
            this.focusContainer.setAlpha(1.0f);
        }
        LottieAnimationView lottieAnimationView = this.guideAnimView;
        if (lottieAnimationView != null) {
            lottieAnimationView.setProgress(1.0f);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        // The avatar, name and subtitle all fall through to onNameClick. The lottery view reports
        // the countdown value it currently holds.
        if (id != R.id.iw) {
            if (id == R.id.bv2) {
                OnHostFocusClickListener onHostFocusClickListener = this.clickListener;
                if (onHostFocusClickListener != null) {
                    onHostFocusClickListener.onLotteryClick(this.lotteryTimeView.getCountdown());
                    return;
                }
                return;
            }
            // Taps on the followed icon and the guide animation reach the default case and do
            // nothing.
            switch (id) {
                case R.id.ddi:
                    // Clears animCanceled so the repeating guide loops can reschedule again after
                    // a follow.
                    this.animCanceled = false;
                    if (UserUtilsLite.isLogin()) {
                        BaseFocusFeed baseFocusFeed = this.feed;
                        if (baseFocusFeed != null && baseFocusFeed.author != null) {
                            UserNetHelper.follow(baseFocusFeed.author.uid, this.feed.relateid);
                            // The watches guide is shown at most once, and only when this view
                            // sits inside a WatchesListActivity. Its shown flag is set before the
                            // attempt, so a failure is not retried.
                            if (!WatchesGuideView.isGuideShown()) {
                                WatchesGuideView.markGuideShown();
                                try {
                                    if (getContext() != null && (getContext() instanceof WatchesListActivity)) {
                                        ((WatchesListActivity) getContext()).showWatchesGuide();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Marks the author followed locally before the guide plays, so the
                        // resetState queued by message 101 shows the followed icon.
                        markFollowed();
                        this.followButton.setVisibility(8);
                        showJoinGuide();
                        this.handler.sendEmptyMessageDelayed(101, 3700L);
                        OpenAppNotificationApi.getInstance().checkOpenNotification(getContext());
                    } else {
                        // The stored context is cast to Activity here, so a logged-out tap needs
                        // the view to have been created with an Activity context.
                        Context context = this.context;
                        if (context != null) {
                            ActivityJumpUtils.jumpLoginActivity((Activity) context);
                        }
                    }
                    // onFollowClick is reported whether or not the user was logged in.
                    OnHostFocusClickListener onHostFocusClickListener2 = this.clickListener;
                    if (onHostFocusClickListener2 != null) {
                        onHostFocusClickListener2.onFollowClick();
                        return;
                    }
                    return;
                case R.id.ddj:
                case R.id.ddk:
                    break;
                default:
                    return;
            }
        }
        OnHostFocusClickListener onHostFocusClickListener3 = this.clickListener;
        if (onHostFocusClickListener3 != null) {
            onHostFocusClickListener3.onNameClick();
        }
    }

    @Override // android.widget.RelativeLayout, android.view.ViewGroup, android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the repeating 102 and 103 loops are dropped here. A queued 101 reset stays in the
        // handler.
        this.handler.removeMessages(102);
        this.handler.removeMessages(103);
        LinearLayout linearLayout = this.focusContainer;
        if (linearLayout != null) {
            linearLayout.clearAnimation();
        }
        Animator animator = this.guideAnimator;
        if (animator != null) {
            // Cancel leaves the container at whatever alpha it had reached, and onAttachedToWindow
            // puts it back to 1.
            animator.cancel();
        }
        LottieAnimationView lottieAnimationView = this.guideAnimView;
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
        }
    }

    /**
     * visible shows or hides the follow area, afterLottery is true when called from the lottery's finish callback.
     * showFollow is stored even without a feed.
     */
    public void refreshFollowState(boolean visible, boolean afterLottery) {
        this.showFollow = visible;
        BaseFocusFeed baseFocusFeed = this.feed;
        if (baseFocusFeed != null && baseFocusFeed.author != null) {
            // During a lottery, only the lottery views follow the visible flag and the follow
            // views are left untouched.
            if (this.lotteryShowing) {
                setLotteryVisible(visible);
                return;
            }
            setLotteryVisible(false);
            // For the user's own feed outside the after-lottery path, the method returns with the
            // follow views unchanged.
            if (!afterLottery && TextUtils.equals(this.feed.author.getUid(), UserUtilsLite.getUserId())) {
                return;
            }
            // After a lottery, the joined drawable is shown whenever the area is visible, without
            // checking the author's followed flag.
            if (afterLottery) {
                if (visible) {
                    this.followButton.setVisibility(8);
                    this.followedIcon.setImageResource(R.drawable.awi);
                    this.followedIcon.setVisibility(0);
                    return;
                }
                this.followButton.setVisibility(8);
                this.followedIcon.setVisibility(8);
            } else if (this.feed.author.followed) {
                if (visible) {
                    this.followButton.setVisibility(8);
                    this.followedIcon.setVisibility(0);
                    this.guideAnimView.setVisibility(8);
                    return;
                }
                this.followButton.setVisibility(8);
                this.followedIcon.setVisibility(8);
                this.guideAnimView.setVisibility(8);
            } else {
                boolean isOtherUser = !TextUtils.equals(this.feed.author.getUid(), UserUtilsLite.getUserId());
                if (visible && isOtherUser) {
                    this.followButton.setVisibility(0);
                } else {
                    this.followButton.setVisibility(8);
                }
                this.followedIcon.setVisibility(8);
                this.guideAnimView.setVisibility(8);
            }
        }
    }

    /**
     * Clears only what the view shows. feed, showFollow, fansGroupJoined and any queued handler
     * messages are kept.
     */
    public void reset() {
        this.lotteryShowing = false;
        setName("");
        this.followButton.setVisibility(8);
        this.followedIcon.setVisibility(8);
        this.guideAnimView.setVisibility(8);
        this.avatarView.setAuthor(null, null, 0, 0);
        this.lotteryTimeView.clear();
        setLotteryVisible(false);
    }

    /**
     * Also drops both listeners, so later countdown and click events are not forwarded.
     */
    public void release() {
        reset();
        this.clickListener = null;
        this.lotteryListener = null;
    }

    public void resetGuide() {
        resetState();
    }

    /**
     * Ends every guide. It clears the skip flags and counters, parks the Lottie view on its last
     * frame as INVISIBLE, and removes all three message types.
     */
    public void resetState() {
        this.fiveMinAnimSkipped = false;
        this.clockAnimSkipped = false;
        this.clockCount = 0;
        this.fiveMinClockCount = 0;
        this.guideAnimView.setProgress(1.0f);
        this.guideAnimView.setVisibility(4);
        Animator animator = this.guideAnimator;
        if (animator != null) {
            animator.end();
        }
        this.handler.removeMessages(101);
        this.handler.removeMessages(102);
        this.handler.removeMessages(103);
        // Follow views are chosen only from isFollowed, without checking lotteryShowing or
        // showFollow. The followed icon uses the joined drawable when fansGroupJoined is set.
        if (isFollowed()) {
            setFollowedIcon(this.fansGroupJoined);
            this.followedIcon.setVisibility(0);
            this.followButton.setVisibility(4);
        } else {
            this.followButton.setVisibility(0);
            this.followedIcon.setVisibility(4);
        }
    }

    public void setClickListener(OnHostFocusClickListener onHostFocusClickListener) {
        this.clickListener = onHostFocusClickListener;
    }

    public void setFeed(BaseFocusFeed baseFocusFeed) {
        this.feed = baseFocusFeed;
        bindFeed(baseFocusFeed);
    }

    /**
     * Chooses the joined or plain followed drawable and only changes the image, not the icon's
     * visibility.
     */
    public void setFollowedIcon(boolean joined) {
        int iconRes;
        if (joined) {
            iconRes = R.drawable.awi;
        } else {
            iconRes = R.drawable.awg;
        }
        this.followedIcon.setImageResource(iconRes);
    }

    /**
     * Sets both follow views directly, bypassing the lottery and showFollow checks.
     */
    public void setFollowViews(boolean showFollowButton, boolean showFollowedIcon, boolean joined) {
        if (showFollowButton) {
            this.followButton.setVisibility(0);
        } else {
            this.followButton.setVisibility(8);
        }
        if (showFollowedIcon) {
            setFollowedIcon(joined);
            this.followedIcon.setVisibility(0);
        } else {
            this.followedIcon.setVisibility(8);
        }
    }

    public void markFollowed() {
        BaseFocusFeed baseFocusFeed = this.feed;
        if (baseFocusFeed != null) {
            AuchorBean auchorBean = baseFocusFeed.author;
            if (auchorBean != null) {
                auchorBean.followed = true;
            }
        }
    }

    public void setLotteryListener(OnLotteryTimeListener onLotteryTimeListener) {
        this.lotteryListener = onLotteryTimeListener;
    }

    public void setName(String name) {
        TextView textView = this.nameView;
        if (textView != null) {
            textView.setText(name);
        }
    }

    /**
     * Changes the current width only, not nameMaxWidth, so the next call to
     * setLotteryVisible(false) restores the stored value.
     */
    public void setNameMaxWidth(int i) {
        this.nameView.setMaxWidth(i);
    }

    public void setSubtitle(String subtitle) {
        TextView textView = this.subtitleView;
        if (textView != null) {
            textView.setText(subtitle);
        }
    }
}
