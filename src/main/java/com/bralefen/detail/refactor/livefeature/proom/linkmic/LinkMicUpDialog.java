/*
 * Shows a countdown dialog before the user goes on stage in a link-mic session, and ignores
 * touches outside it. showLinkMic shows the window, stores the text and length, and loads the
 * current user's avatar. It then starts one RxJava interval that counts down on the main thread
 * and rewrites the label each second. When the count reaches zero, the listener's onLinkUp runs
 * and the dialog closes. The cancel views, the back key and dismiss all dispose the timer first,
 * so onLinkUp does not fire after a cancel.
 */
package com.bralefen.detail.refactor.livefeature.proom.linkmic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.ruzuo.hj.R;

import com.engine.imageloader.FrescoImageLoader;
import com.bralefen.detail.refactor.livefeature.proom.bean.PRoomLinkBean;
import com.bralefen.lashou.view.buff.HandlerScheduler;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.views.RoundedImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LinkMicUpDialog extends Dialog implements View.OnClickListener {

    private RoundedImageView avatarView;
    private TextView countdownText;
    private TextView cancelButton;
    private PRoomLinkBean linkBean;
    /**
     * Default length only; showLinkMic overwrites it before a count starts.
     */
    private int countdownSeconds = 10;
    private OnLinkMicUpListener listener;
    /**
     * Handle of the running countdown, assigned in onSubscribe and disposed by dismiss.
     */
    private Disposable timer;
    private String message;
    /**
     * Only picks which default label updateCountdownText uses when no text is available.
     */
    private String mode = "";

    public LinkMicUpDialog(@NonNull Context context, String mode) {
        super(context, R.style.mc);
        this.mode = mode;
    }

    /**
     * Picks the label prefix in this order: the bean's text if non-empty, then the message given
     * to showLinkMic, else an empty string. An empty string makes updateCountdownText fall back to
     * its mode default.
     */
    private String getRealText() {
        if (linkBean != null && !TextUtils.isEmpty(linkBean.mText)) {
            return linkBean.mText;
        } else if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return "";
    }

    /**
     * Set in onSubscribe and cleared in onComplete or dismiss. showLinkMic checks it so a second timer is not
     * started while one is running.
     */
    private volatile boolean isCounting = false;

    @Override
    public void dismiss() {
        super.dismiss();
        // Disposing ends the interval without reaching onComplete, so a dialog the user closes
        // never reports onLinkUp.
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
        // Clearing the flag lets the next showLinkMic start a fresh count.
        isCounting = false;
    }

    private void startCount(final Integer countSeconds) {
        // interval with zero delay ticks at 0, 1, 2 and so on. take(n + 1) keeps n + 1 ticks, and
        // map turns tick k into n - k. For 10, the label reads 10 down to 0 over about ten
        // seconds, then onComplete runs.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(countSeconds + 1)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) {
                        return (int) (countSeconds - aLong);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timer = d;
                        isCounting = true;
                    }

                    @Override
                    public void onNext(Integer value) {
                        updateCountdownText(getRealText(), value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LivingLog.error("LinkMicUpDialog", e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        // The flag is cleared before the listener runs, and onLinkUp is called
                        // before the dialog closes.
                        isCounting = false;
                        if (listener != null) {
                            listener.onLinkUp();
                        }
                        // Dismisses only if still shown; any exception is caught and printed so it
                        // does not leave the Rx callback.
                        if (isShowing()) {
                            try {
                                dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    protected void configureWindow() {

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Both dimensions wrap the layout, so the window takes the size of its content.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    protected void bindViews() {
        avatarView = (RoundedImageView) findViewById(R.id.bih);
        countdownText = (TextView) findViewById(R.id.bz0);
        cancelButton = (TextView) findViewById(R.id.byz);
        cancelButton.setOnClickListener(this);
        findViewById(R.id.a_v).setOnClickListener(this);
        // Outside touches are ignored, but the back key still cancels, which reaches the cancel
        // listener set in onCreate.
        this.setCanceledOnTouchOutside(false);
    }

    protected void setLayout() {
        setContentView(R.layout.ly);
    }

    public void setListener(OnLinkMicUpListener listener) {
        this.listener = listener;
    }

    public void showLinkMic(String message, int seconds) {
        // show() comes first because a Dialog runs onCreate on its first show. That binds
        // avatarView and countdownText, which are used below and by the timer.
        super.show();
        countdownSeconds = seconds;
        this.message = message;
        String avatarUrl = UserUtilsLite.getAvatar();
        if (!TextUtils.isEmpty(avatarUrl)) {
            FrescoImageLoader.getInstance().displayWithFallback(avatarView, avatarUrl, "user_avatar");
        }
        // A count starts only when there is no live handle and no count is flagged. Repeated calls
        // during a count keep the first timer and its length, but later ticks still read the new
        // message through getRealText.
        if (timer == null || timer.isDisposed()) {
            if (!isCounting) {
                startCount(countdownSeconds);
            }
        }
    }

    /**
     * Example: empty text with mode "audio" and 5 gives the audio default prompt followed by 5,
     * while text "Ready" gives "Ready 5". An unknown mode falls to the generic prompt.
     */
    protected void updateCountdownText(String text, int seconds) {
        if (TextUtils.isEmpty(text)) {
            if (TextUtils.equals(mode, "video")) {
                countdownText.setText(String.format("即将视频登台 %d", seconds));
            } else if (TextUtils.equals(mode, "audio")) {
                countdownText.setText(String.format("即将语音登台 %d", seconds));
            } else if (TextUtils.equals(mode, "ar")) {
                countdownText.setText(String.format("即将萌趣登台 %d", seconds));
            } else {
                countdownText.setText(String.format("即将登台 %d", seconds));
            }
        } else {
            countdownText.setText(String.format("%s %d", text, seconds));
        }

    }

    @Override
    public void onClick(View v) {
        // Both ids act as cancel: the listener is told first, then dismiss stops the timer.
        switch (v.getId()) {
            case R.id.a_v:
            case R.id.byz:
                if (listener != null) {
                    listener.cancel();
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
        configureWindow();
        bindViews();

        // Dialog.cancel also dismisses, which goes through the overridden dismiss and stops the
        // timer after the listener hears cancel.
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
    }

    /**
     * 自动上麦回调
     */
    public interface OnLinkMicUpListener {
        /**
         * Called once when the countdown completes, on the main thread, just before the dialog
         * closes.
         */
        void onLinkUp();

        /**
         * 取消
         */
        void cancel();
    }
}
