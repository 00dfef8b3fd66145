/*
 * Shows an account notice at the top of an activity and removes it on a timer or an upward fling.
 * make finds the activity's content frame, and the constructor inflates a SnackbarLayout whose
 * attach listener links it back to this notice. show adds the view and posts the timeout on the
 * main handler. A timeout or an upward fling leads to dismiss, which removes the view and tells
 * the callback why. If the view leaves the window any other way, the pending timeout is cancelled.
 */
package com.bralefen.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.FrameLayout;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.core.view.ViewCompat;

import cn.ruzuo.hj.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A notice about the account (signed out, switched) that drops in at the top of a screen, stays
 * for its duration and goes on an upward swipe.
 */
public class AccountSnackbar {
    /**
     * With LENGTH_LONG the notice stays 3500 ms; any other duration value gives 2000 ms.
     */
    public static final int LENGTH_LONG = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    /** Hears the notice shown and gone. */
    public abstract static class Callback {
        /**
         * These codes are the causes passed to onDismissed: an upward fling or the end of the
         * duration.
         */
        public static final int DISMISS_EVENT_SWIPE = 0;
        public static final int DISMISS_EVENT_TIMEOUT = 2;

        @Retention(RetentionPolicy.SOURCE)
        public @interface DismissEvent {
        }

        /**
         * Called after a shown notice has been removed, with its cause; not called when the view
         * was already off its parent.
         */
        public void onDismissed(AccountSnackbar snackbar, @DismissEvent int event) {
        }
    }

    /**
     * One main-looper handler is shared by all notices, and each removes only its own timeout
     * runnable, so one notice's dismissal leaves another's timer running.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final FrameLayout parent;
    private final SnackbarLayout view;
    private final int duration;
    private Callback callback;
    /**
     * The runnable is kept as a field so the instance posted in show is the same one dismiss and
     * the detach hook remove.
     */
    private final Runnable timeout = () -> dismiss(Callback.DISMISS_EVENT_TIMEOUT);

    private AccountSnackbar(FrameLayout parent, CharSequence text, @Duration int duration) {
        this.parent = parent;
        this.duration = duration;
        // Inflated against parent for its layout params but not attached; the layout's root must
        // be a SnackbarLayout or the cast fails. onFinishInflate runs inside inflate, so
        // messageView is already set on the next line.
        view = (SnackbarLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.account_snackbar, parent, false);
        view.messageView.setText(text);
        view.attachStateListener = new SnackbarLayout.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Cancels the timer when the view is detached, so a pending timeout never runs
                // dismiss after the view has gone.
                HANDLER.removeCallbacks(timeout);
            }

            @Override
            public void onSwipeUp() {
                dismiss(Callback.DISMISS_EVENT_SWIPE);
            }
        };
    }

    /** A notice over the activity's content. */
    public static AccountSnackbar make(Activity activity, CharSequence text, @Duration int duration) {
        // The activity's android.R.id.content is a FrameLayout, so the notice is laid over the
        // screen's own views.
        return new AccountSnackbar((FrameLayout) activity.findViewById(android.R.id.content), text, duration);
    }

    /** Shows the notice at the top; it goes after 3.5 s (LENGTH_LONG), else after 2 s. */
    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // Call show once per instance: a view that already has a parent cannot be added again.
        parent.addView(view, params);
        // For example, duration 1 posts the timeout at 3500 ms, and duration 0 posts it at 2000
        // ms.
        HANDLER.postDelayed(timeout, duration == LENGTH_LONG ? 3500 : 2000);
    }

    private void dismiss(@Callback.DismissEvent int event) {
        // The timeout is removed first, so a swipe before the timeout leaves no timer pending.
        HANDLER.removeCallbacks(timeout);
        // A null parent means the view was already removed, so a second dismissal, such as a swipe
        // after the timeout, returns here and the callback runs at most once per show.
        if (view.getParent() == null) {
            return;
        }
        parent.removeView(view);
        if (callback != null) {
            callback.onDismissed(this, event);
        }
    }

    public static class SnackbarLayout extends LinearLayout {
        private Context context;

        /**
         * The max width which this view can have.
         *
         * If is -1 will ignore this value and let new width.
         */
        private int maxWidth = -1;
        private int maxIconWidth = -1;


        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            // Index 0 is the maximum width and index 2 the maximum icon width, each -1 when unset.
            // Index 1 sets the elevation only when present.
            final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.a);
            // 解析自定义的最大宽度和图标最大宽度
            maxWidth = ta.getDimensionPixelSize(0, -1);
            maxIconWidth = ta.getDimensionPixelSize(2, -1);
            if (ta.hasValue(1)) {
                ViewCompat.setElevation(this,
                        ta.getDimensionPixelSize(1, 0));
            }
            ta.recycle();

            // Being clickable makes super.onTouchEvent claim the down event, so the move and up
            // events keep arriving and the gesture detector can see a fling.
            setClickable(true);

            LayoutInflater.from(context).inflate(R.layout.a4, this);
            // Value 1 is a polite live region, so accessibility services announce the message when
            // it appears.
            ViewCompat.setAccessibilityLiveRegion(this, 1);
            setGravity(Gravity.CENTER_HORIZONTAL);
        }

        /**
         * Returns true only when the orientation really changes, and that tells onMeasure to
         * measure again.
         */
        private boolean updateOrientation(int orientation, int messagePadTop, int messagePadBottom) {
            boolean updated = false;
            final int newOrientation = orientation;
            if (newOrientation != getOrientation()) {
                setOrientation(newOrientation);
                updated = true;
            }
            return updated;
        }


        private ImageView iconView;
        private TextView messageView;
        private GestureDetector gestureDetector;

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            ev.getAction();
            return super.dispatchTouchEvent(ev);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (attachStateListener != null) {
                attachStateListener.onViewAttachedToWindow(this);
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (attachStateListener != null) {
                attachStateListener.onViewDetachedFromWindow(this);
            }
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
            messageView = (TextView) findViewById(R.id.d77);
            iconView = (ImageView) findViewById(R.id.d73);

            SimpleDraweeView usericon = (SimpleDraweeView) findViewById(R.id.d75);
            RelativeLayout root = (RelativeLayout) findViewById(R.id.d76);
            gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {

                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2,
                                       float velocityX, float velocityY) {
                    // This counts as an upward swipe when the finger rose more than 40 px with any
                    // horizontal speed. For example, a fling from y=120 to y=60 rises 60 px and
                    // dismisses the notice.
                    if (e1.getY() - e2.getY() > 40 && Math.abs(velocityX) > 0) {
                        // 往上滑动
                        if (attachStateListener != null) {
                            attachStateListener.onSwipeUp();
                        }
                        return false;
                    } else if (e2.getY() - e1.getY() > 40 && Math.abs(velocityX) > 0) {
                        // 往下滑动
                    }
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                        float distanceY) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return false;
                }

            });
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // The layout listener hears only layouts whose bounds changed.
            if (changed && layoutChangeListener != null) {
                layoutChangeListener.onLayoutChange(this, l, t, r, b);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // If the maxWidth is valid and the current measured width of the view
            // is bigger it, remeasure again with the exactly maxWidth.
            if (maxWidth > 0 && getMeasuredWidth() > maxWidth) {
                // For example, with maxWidth 600 and a measured width of 720, the view is measured
                // again at exactly 600 px.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

            final int multiLineVPadding = getResources().getDimensionPixelSize(
                    R.dimen.gy);
            final int singleLineVPadding = getResources().getDimensionPixelSize(
                    R.dimen.gx);

            // The message's text layout exists only after the measure above, which is why the line
            // count is read here.
            final int messageLinesCount = messageView.getLayout().getLineCount();

            final boolean isMultiLine = messageLinesCount > 1;
            boolean remeasure = false;

            // The layout stacks vertically only when the message wraps and the icon is wider than
            // a positive maxIconWidth; otherwise it stays horizontal.
            if (isMultiLine && maxIconWidth > 0 && iconView.getMeasuredWidth() > maxIconWidth) {
                remeasure = updateOrientation(VERTICAL,
                        multiLineVPadding,
                        multiLineVPadding - singleLineVPadding);
            } else {
                final int finalVPadding = isMultiLine ? multiLineVPadding : singleLineVPadding;
                remeasure = updateOrientation(HORIZONTAL,
                        finalVPadding,
                        finalVPadding);
            }

            // Measures again with the possibly clamped width spec, so the maxWidth limit still
            // holds after an orientation change.
            if (remeasure) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        interface OnLayoutChangeListener {

            /**
             * Called when layout changes occur.
             */
            void onLayoutChange(View view, int left, int top, int right, int bottom);
        }

        interface OnAttachStateChangeListener {

            void onViewAttachedToWindow(View v);

            void onViewDetachedFromWindow(View v);

            void onSwipeUp();

        }

        private OnLayoutChangeListener layoutChangeListener;
        private OnAttachStateChangeListener attachStateListener;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The detector sees every event first, and super's result decides whether the event is
            // consumed.
            gestureDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }

        @Override
        public View getRootView() {
            // Anyone asking this view for its root view gets the snackbar itself rather than the
            // window's top view.
            return this;
        }
    }
}
