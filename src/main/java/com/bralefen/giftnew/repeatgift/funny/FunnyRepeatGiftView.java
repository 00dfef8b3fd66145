/*
 * Plays repeat-send gift effects over a gift panel. When a gift is selected, its effect folder is
 * downloaded and its path is stored in rootFolder. Each repeat click fades a background image in
 * and then out, and the end of the fade-out queues one effect token. A background handler thread
 * polls that queue and, while fewer than three effects are active, loads one of two Lottie JSON
 * files and plays it on the main thread in an idle Lottie view. When an animation ends, it frees
 * its slot and triggers the next poll. The queue is guarded by synchronizing on itself,
 * playingCount is atomic, and resetAll clears messages, views, the queue and the count.
 */
package com.bralefen.giftnew.repeatgift.funny;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.ruzuo.hj.R;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.didiglobal.booster.instrument.ShadowHandlerThread;
import com.didiglobal.booster.instrument.ShadowThread;
import com.engine.imageloader.FrescoImageLoader;
import com.engine.logfile.LogManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.base.WeakHandler;
import com.bralefen.detail.gift.GiftVideoManager;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.detail.gift.model.GiftModel;
import com.bralefen.giftnew.observer.GiftEvent;
import com.bralefen.giftnew.observer.GiftEventObserver;
import com.bralefen.giftnew.observer.GiftEventSubject;
import com.bralefen.thread.ThreadUtils;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.utils.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class FunnyRepeatGiftView extends ConstraintLayout implements WeakHandler.IHandler, GiftEventObserver {
    /**
     * Handled on the background thread. It polls the queue and starts the next effect if a slot is
     * free.
     */
    private static final int MSG_START_PLAY_NEXT_TRICKS = 0x222;
    /**
     * Handled on the background thread. It adds one effect token to the queue and then schedules a
     * poll.
     */
    private static final int MSG_ADD_TO_PLAY_QUEUE = 0x111;

    /**
     * Limit on effects loading or playing at once. It equals the number of Lottie views, so an
     * idle view is normally available for each admitted effect.
     */
    private static final int MAX_PLAYING_COUNT = 3;
    /**
     * Bound to handlerThread's looper, so handleMessage runs off the main thread.
     */
    private WeakHandler handler;
    private HandlerThread handlerThread;

    /**
     * Pending effect tokens. The background thread and resetAll both touch the list, so every
     * access is synchronized on the list itself.
     */
    private LinkedList<FunnyEffect> effectQueue = new LinkedList<>();

    private LottieAnimationView lottieView1;
    private LottieAnimationView lottieView2;
    private LottieAnimationView lottieView3;
    private SimpleDraweeView bgImageView;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    private GiftModel giftModel;

    /**
     * Prefix of the downloaded effect folder. Paths are built by appending names such as "json" or
     * "bg.png" directly, so it is expected to end with a separator. It is null until a download
     * succeeds and is cleared when a new gift is selected.
     */
    private String rootFolder;

    /**
     * Number of effects loading or playing. It is incremented before the async load and
     * decremented when an animation ends or when no idle view is found. resetAll sets it to zero.
     */
    private AtomicInteger playingCount = new AtomicInteger(0);
    private Random random = new Random();

    public FunnyRepeatGiftView(Context context, AttributeSet ats) {
        this(context, ats, 0);
    }

    public FunnyRepeatGiftView(Context context, AttributeSet ats, int defStyle) {
        super(context, ats, defStyle);
        initView(context);
    }

    /**
     * Checks the views in the order 1, 2, 3 and returns the first non-null one that is not animating.
     * Returns null when none qualifies.
     */
    private LottieAnimationView findIdleLottieView() {
        if (lottieView1 != null && !lottieView1.isAnimating()) {
            return lottieView1;
        } else if (lottieView2 != null && !lottieView2.isAnimating()) {
            return lottieView2;
        } else if (lottieView3 != null && !lottieView3.isAnimating()) {
            return lottieView3;
        }
        return null;
    }


    /**
     * One instance is attached to each Lottie view. On start it shows the view. On end it hides
     * the view, frees a playing slot and asks the handler to poll again, so queued effects drain
     * as earlier ones finish.
     */
    class MyAnimatorListener implements Animator.AnimatorListener {
        LottieAnimationView lottieView;

        public MyAnimatorListener(LottieAnimationView lottieView) {
            this.lottieView = lottieView;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (lottieView != null) {
                lottieView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (lottieView != null) {
                lottieView.setVisibility(View.GONE);
            }
            playingCount.decrementAndGet();
            handler.sendEmptyMessage(MSG_START_PLAY_NEXT_TRICKS);
        }


        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

    }


    /**
     * Called from initView during construction, so the handler exists before resetAll, a fade
     * listener or an animation end sends messages through it.
     */
    private void startTextureThread() {
        handlerThread = new ShadowHandlerThread("FunRepeatTexture", "\u200bcom.bralefen.giftnew.repeatgift.funny.FunnyRepeatGiftView");
        ShadowThread.setThreadName(handlerThread, "\u200bcom.bralefen.giftnew.repeatgift.funny.FunnyRepeatGiftView");
        handlerThread.start();
        handler = new WeakHandler(this, handlerThread.getLooper());
    }


    /**
     * Runs on the main thread and binds the composition to an idle view. When all three views are
     * busy, the slot reserved in playNextEffect is released and this effect is dropped, not
     * requeued.
     */
    private void playComposition(String imagePath, LottieComposition lottieComposition) {
        LottieAnimationView lottieView = findIdleLottieView();
        if (lottieView != null) {

            // Image assets are decoded from imagePath + separator + getFileName(). A decode error yields
            // null for that asset instead of throwing.
            lottieView.setImageAssetDelegate(new ImageAssetDelegate() {
                @Override
                @Nullable
                public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inScaled = true;
                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeFile(imagePath + File.separator + lottieImageAsset.getFileName(), opts);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return bitmap;
                }
            });
            lottieView.setVisibility(VISIBLE);
            lottieView.setComposition(lottieComposition);
            lottieView.playAnimation();
        } else {
            playingCount.decrementAndGet();
        }
    }

    /**
     * Returns a stream for an existing file. Returns null when the file is missing or cannot be
     * opened, and the caller passes the result straight to Lottie.
     */
    public InputStream openFileStream(String filePath) {
        InputStream is = null;
        File file = new File(filePath);
        if (file.exists()) {
            try {
                is = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return is;
    }

    private void postPlayComposition(String imagePath, LottieComposition lottieComposition) {
        // Switches to the main thread before any view is touched.
        ThreadUtils.runOnMainThread(() -> playComposition(imagePath, lottieComposition));
    }


    /**
     * Returns the view to idle. Removing pending messages first keeps an already queued add or
     * poll from running after the reset and starting a new effect.
     */
    private void resetAll() {
        handler.removeMessages(MSG_ADD_TO_PLAY_QUEUE);
        handler.removeMessages(MSG_START_PLAY_NEXT_TRICKS);
        bgImageView.clearAnimation();
        bgImageView.setVisibility(GONE);
        if (lottieView1 != null) {
            lottieView1.cancelAnimation();
            lottieView1.setVisibility(GONE);
        }
        if (lottieView2 != null) {
            lottieView2.cancelAnimation();
            lottieView2.setVisibility(GONE);
        }
        if (lottieView3 != null) {
            lottieView3.cancelAnimation();
            lottieView3.setVisibility(GONE);
        }
        synchronized (effectQueue) {
            effectQueue.clear();
        }
        playingCount.set(0);
    }

    /**
     * Fades the view out and posts exactly one MSG_ADD_TO_PLAY_QUEUE when the fade-out ends, so
     * each completed fade-out queues one effect.
     */
    private void startFadeOut(View v) {
        if (v == null) {
            return;
        }
        // The fade-out animation is shared, so each call replaces the listener set by the previous
        // call.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessage(MSG_ADD_TO_PLAY_QUEUE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(fadeOutAnimation);
    }

    /**
     * Runs on the handler thread and takes at most one token per call, and only while fewer than
     * MAX_PLAYING_COUNT effects are active. Remaining tokens wait for a later poll, which each
     * animation end triggers.
     */
    private void playNextEffect() {

        // Without the folder it returns before polling, so queued tokens stay in the queue.
        if (!FileUtilsLite.isFileExist(rootFolder)) {
            LogManager.getInstance2().logMessage("FunnyRepeatGiftView", "rootFolder:" + rootFolder + " is not exist");
            return;
        }

        if (playingCount.get() < MAX_PLAYING_COUNT) {
            FunnyEffect effect;
            synchronized (effectQueue) {
                effect = effectQueue.poll();
            }
            if (effect != null) {
                // The slot is reserved before the async load so later polls count it as taken. It
                // is released in playComposition if no view is idle, and otherwise when the
                // animation ends.
                playingCount.incrementAndGet();
                String jsonFolder = rootFolder + "json" + File.separator;
                // randomly pick 1.json or 2.json
                String lottieJsonPath = jsonFolder + (random.nextInt(2) + 1) + ".json";
                String imagePath = jsonFolder + "images";
                InputStream is = openFileStream(lottieJsonPath);
                // The MD5 of the JSON path is used as Lottie's cache key, so each of the two files
                // gets its own cache entry.
                LottieCompositionFactory.fromJsonInputStream(is, MD5Util.md5(lottieJsonPath)).addListener(composition -> postPlayComposition(imagePath, composition));
            }
        } else {
            LogManager.getInstance2().logMessage("FunnyRepeatGiftView", "playingCount reached max, waiting: " + playingCount.get());
        }
    }

    /**
     * When the fade-in ends it chains directly into startFadeOut, so one call runs fade-in, then
     * fade-out, then queues one effect.
     */
    private void startFadeIn(View v) {
        if (v == null) {
            return;
        }

        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startFadeOut(v);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(fadeInAnimation);
    }


    /**
     * Each Lottie view gets its own end listener, both fade animations are loaded once for reuse,
     * and the background thread is started last.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.funny_repeat_gift_view, this);
        lottieView1 = findViewById(R.id.funny_lottie_1);
        lottieView2 = findViewById(R.id.funny_lottie_2);
        lottieView3 = findViewById(R.id.funny_lottie_3);
        lottieView1.addAnimatorListener(new MyAnimatorListener(lottieView1));
        lottieView2.addAnimatorListener(new MyAnimatorListener(lottieView2));
        lottieView3.addAnimatorListener(new MyAnimatorListener(lottieView3));
        bgImageView = findViewById(R.id.funny_bg_image);
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.funny_bg_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.funny_bg_out);
        startTextureThread();
    }

    /**
     * A null subject is ignored.
     */
    public void subscribe(GiftEventSubject eventSubject) {
        if (eventSubject != null) {
            eventSubject.addObserver(this);
        }
    }

    /**
     * Selecting a gift resets everything and starts an async download of that gift's repeat
     * effect. Deselecting, low balance and the repeat-over event only reset. A repeat click starts
     * or shortens the background fade sequence.
     */
    @Override
    public void onGiftEvent(GiftEvent giftEvent) {
        switch (giftEvent.type) {
            case SELECTED_GIFT:
                if (giftEvent.data instanceof GiftModel) {
                    resetAll();
                    rootFolder = null;
                    giftModel = (GiftModel) giftEvent.data;
                    // Captured so that a download callback for an earlier selection can be
                    // recognised and ignored.
                    final GiftModel selectedModel = giftModel;
                    if (giftModel != null && giftModel.property != null && giftModel.property.funny_repeat_send_effect != null) {
                        GiftVideoManager.getInstance().loadGiftAsync(giftModel.property.funny_repeat_send_effect,
                                new GiftVideoManager.OnDownloadPngListener() {
                                    @Override
                                    public void onLoadSuccess(GiftEffectModel giftEffectModel, String rootFolder) {
                                        // Stale result: a different gift has been selected since
                                        // this download started, or the gift was deselected, which
                                        // sets giftModel to null.
                                        if (giftModel != selectedModel) {
                                            return;
                                        }
                                        FunnyRepeatGiftView.this.rootFolder = rootFolder;
                                        LogManager.getInstance2().logMessage("FunnyRepeatGiftView", "funnyRepeatSendEffect down success  rootFolder: " + FunnyRepeatGiftView.this.rootFolder);
                                    }

                                    @Override
                                    public void onLoadFail(GiftEffectModel giftEffectModel) {
                                        LogManager.getInstance2().logMessage("FunnyRepeatGiftView", "funnyRepeatSendEffect down fail : " + giftEffectModel);
                                    }
                                });
                    }
                }
                break;
            case UNSELECT_GIFT:
                giftModel = null;
                resetAll();
                break;
            case NO_ENOUGH_HUAJIAODOU_BALANCE:
                resetAll();
                break;
            case FUNNY_REPEAT_CLICK:
                // Only resetAll sets the background back to GONE. So the first click after a reset
                // runs fade-in then fade-out, and later clicks go straight to the fade-out, which
                // also queues an effect when it ends.
                if (bgImageView.getVisibility() == View.GONE) {
                    if (rootFolder != null && FileUtilsLite.isFileExist(rootFolder)) {
                        bgImageView.setVisibility(VISIBLE);
                        // For rootFolder "/a/fx/", the background image is "/a/fx/bg.png".
                        String bgPicPath = rootFolder + "bg.png";
                        FrescoImageLoader.getInstance().displayWithFallback(bgImageView, FrescoImageLoader.fileUri(bgPicPath), "image");
                        startFadeIn(bgImageView);
                    } else {
                        LogManager.getInstance2().logMessage("FunnyRepeatGiftView", "FUNNY_REPEAT_CLICK rootFolder is not exist: " + rootFolder);
                    }
                } else {
                    startFadeOut(bgImageView);
                }
                break;
            case FUNNY_REPEAT_OVER:
                resetAll();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on handlerThread's looper.
     */
    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case MSG_ADD_TO_PLAY_QUEUE:
                // The token carries no data; only the number of tokens in the queue drives
                // playback.
                FunnyEffect effect = FunnyEffect.obtain();
                synchronized (effectQueue) {
                    effectQueue.add(effect);
                }
                // A zero delay still places the poll behind messages already queued, so it runs
                // after this call returns.
                handler.sendEmptyMessageDelayed(MSG_START_PLAY_NEXT_TRICKS, 0);
                break;
            case MSG_START_PLAY_NEXT_TRICKS:
                playNextEffect();
                break;
        }
    }

    /**
     * Quitting the looper ends the background thread, and messages sent through the handler
     * afterwards are not delivered.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            handlerThread.getLooper().quit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
