/*
 * Shows a strip in the portrait chat view that, once a minute, asks QChatKitAgent for a group's
 * feed data and switches between a count panel and an avatar panel. init must come first: it
 * stores the view type, and every fetch and timer step returns early unless that type is PORTRAIT.
 * onResume fetches at once and starts a 60-second timer that refetches and restarts itself. Each
 * reply goes through a weakly held callback into onGetFeedsEnterInGroupSuccess, which parses into
 * shared fields, loads round avatars on a worker thread and posts the panel update to the main
 * thread. When both panels are shown, a handler message flips the ViewSwitcher every two seconds
 * until onPause or onDestroy removes it.
 */
package com.qihoo.qchatkit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;

import com.bralefen.base.WeakHandler;
import com.bralefen.utils.LivingLog;
import com.qihoo.qchat.model.QChatCallback;
import com.qihoo.qchatkit.ImageUtils;
import com.qihoo.qchatkit.R;
import com.qihoo.qchatkit.agent.QChatKitAgent;
import com.qihoo.qchatkit.config.Constant;
import com.qihoo.qchatkit.manager.GlobalSimpleThreadManager;
import com.qihoo.qchatkit.utils.GlobalUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupLiveListView extends LinearLayout implements WeakHandler.IHandler {
    private int livingCount;
    private int hailiaoCount;
    private Context mContext;
    private ArrayList<String> iconList = new ArrayList<>();
    /**
     * Tied to the main looper, so handleMessage, which drives the panel flipping, runs on the UI
     * thread.
     */
    private WeakHandler weakHandler = new WeakHandler(this, Looper.getMainLooper());
    public static final int SHOW_DURATION = 2000;
    public static final int MSG_WHAT_SHOW_NEXT = 0x111;
    private String mLastFeedHash;
    private MyCountDownTimer myCountDownTimer;
    private Constant.ChatViewType mChatViewType;
    private long mGroupId;
    private int windowWidth = 0;
    private ViewSwitcher mViewSwitcher;
    private HailiaoLiveView mHailiaoView;
    private View mLiveView;
    private OnClickListener mOnClickListener;
    private GetPartDataCallback partDataCallback;


    public GroupLiveListView(Context context) {
        super(context);
        // Keeps the application context rather than the given one; it is used for the connectivity
        // check, the window width and building LiveDrawable.
        mContext = context.getApplicationContext();
    }

    public GroupLiveListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context.getApplicationContext();
    }

    public GroupLiveListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context.getApplicationContext();
    }


    /**
     * Resets the three fields first, so a null object leaves both counts at zero and an empty icon
     * list, which the caller treats as nothing to show. The "iconList" array goes to
     * partDataCallback before the count check, so the listener gets it even when "count" is zero
     * or missing. Only after a positive count are the "avatar" strings of "feeds" collected,
     * skipping entries that are not objects; optString yields an empty string for a missing
     * avatar, and that string is still added.
     */
    private void analyzeLiveData(JSONObject liveObj) {
        livingCount = 0;
        hailiaoCount = 0;
        iconList.clear();
        if (liveObj == null) {
            return;
        }

        hailiaoCount = liveObj.optInt("hi_chat_count");

        JSONArray infoArray = liveObj.optJSONArray("iconList");
        if (partDataCallback != null) {
            partDataCallback.onGetDataSuccess(infoArray);
        }
        livingCount = liveObj.optInt("count");
        if (livingCount <= 0) {
            return;
        }

        JSONArray livingArray = liveObj.optJSONArray("feeds");
        if (livingArray == null || livingArray.length() == 0) {
            return;
        }
        for (int livingPos = 0; livingPos < livingArray.length(); livingPos++) {
            JSONObject livingInfo = livingArray.optJSONObject(livingPos);
            if (livingInfo == null) {
                continue;
            }

            String iconUrl = livingInfo.optString("avatar");
            iconList.add(iconUrl);
        }
    }

    /**
     * 开启一分钟计时定时任务
     */
    private void checkLive() {
        // Only the portrait type runs the timer; other types never start it.
        if (Constant.ChatViewType.PORTRAIT != mChatViewType) {
            return;
        }
        // The timer is created once and reused; start() is called again on every pass, including
        // from onFinish, which makes the countdown repeat every 60 seconds.
        if (myCountDownTimer == null) {
            myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
        }
        myCountDownTimer.start();
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Per-second ticks are ignored; only the end of each 60-second span matters.
         */
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Fetch first, then restart the countdown, so a refresh happens once per minute while
            // the timer runs.
            getLiveData();
            checkLive();
        }
    }

    private void getLiveData() {
        if (mChatViewType != Constant.ChatViewType.PORTRAIT) {
            return;
        }

        // With no connection the strip is hidden at once, and the request is still sent; its
        // result decides what is shown next.
        if (!GlobalUtils.getInternetState(mContext)) {
            hideLiveRect();
        }
        // The callback holds this view weakly, so a reply that arrives after the view is collected
        // is dropped.
        QChatKitAgent.asyncGetFeedsEnterInGroup(mGroupId, new GetFeedsEnterInGroupCallback(this));
    }


    public void onCreate() {
    }

    public void onResume() {
        // Fetches immediately rather than waiting for the first 60-second timeout.
        getLiveData();
        checkLive();
    }

    /**
     * Stops the refresh timer and any pending flip; onResume restarts fetch and timer, and
     * flipping resumes once the next successful reply reaches startSwitch.
     */
    public void onPause() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        if (weakHandler != null) {
            weakHandler.removeMessages(MSG_WHAT_SHOW_NEXT);
        }
    }

    /**
     * Cancels only the timer; pending flip messages are removed in onPause and onDestroy.
     */
    public void onStop() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

    public void onDestroy() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        if (weakHandler != null) {
            weakHandler.removeMessages(MSG_WHAT_SHOW_NEXT);
        }
    }

    /**
     * Must run before onResume: for a non-portrait type it returns before storing the group id,
     * and later fetches and timer starts do nothing. windowWidth is later passed to LiveDrawable.
     */
    public void init(long groupId, Constant.ChatViewType chatViewType) {
        mChatViewType = chatViewType;
        if (mChatViewType != Constant.ChatViewType.PORTRAIT) {
            return;
        }

        mGroupId = groupId;
        windowWidth = GlobalUtils.getWindowWidth(mContext);
    }

    private void showLiveRect() {
        setVisibility(VISIBLE);
    }

    private void hideLiveRect() {
        setVisibility(GONE);
    }

    /**
     * Posts to the GlobalUtils handler, so the worker thread and the agent callback can call it;
     * hideLiveRect is the direct form used on the UI thread.
     */
    public void hideLiveArea() {
        GlobalUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                hideLiveRect();
            }
        });
    }

    private void onGetFeedsEnterInGroupSuccess(JSONObject data) {
        if (data == null) {
            hideLiveArea();
            return;
        }

        analyzeLiveData(data);
        // Nothing to show when the first panel has no positive count and the second has no
        // avatars, e.g. hi_chat_count 0 and count 3 but every feed entry unreadable.
        if (hailiaoCount <= 0 && (livingCount <= 0 || iconList.isEmpty())) {
            hideLiveArea();
            return;
        }

        // Copies into finals so the worker reads a snapshot; a later refresh clears iconList and
        // rewrites the counts.
        final ArrayList<String> icons = new ArrayList<>(iconList);
        final int hailiao = hailiaoCount;
        final int living = livingCount;
        GlobalSimpleThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<BitmapDrawable> localIconList = new ArrayList<>();
                for (int i = 0; i < icons.size(); i++) {
                    String iconUrl = icons.get(i);
                    // An icon whose round drawable comes back null is dropped, so localIconList
                    // can be shorter than icons.
                    Bitmap bitmap = ImageUtils.loadIcon(iconUrl);
                    BitmapDrawable drawable = GlobalUtils.getRoundBitmapDrawable(bitmap);
                    if (drawable != null) {
                        localIconList.add(drawable);
                    }
                }

                // Checked again after loading because every avatar may fail: hailiao 0 with three
                // URLs that all fail hides the strip.
                if (hailiao <= 0 && localIconList.isEmpty()) {
                    hideLiveArea();
                    return;
                }

                GlobalUtils.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showLiveRect();
                        // Child views are looked up once from this layout and cached for later
                        // refreshes.
                        if (mViewSwitcher == null) {
                            mViewSwitcher = (ViewSwitcher) findViewById(R.id.view_switcher);
                        }

                        if (mHailiaoView == null) {
                            mHailiaoView = (HailiaoLiveView) findViewById(R.id.chat_hailiao);
                        }
                        // Both panels share the listener from setClickListener; it is applied on
                        // each update, so a listener set later takes effect on the next refresh.
                        mHailiaoView.setOnClickListener(mOnClickListener);
                        if (hailiao > 0) {
                            mHailiaoView.setVisibility(VISIBLE);
                            mHailiaoView.setData(hailiao);
                        } else {
                            mHailiaoView.setVisibility(GONE);
                        }

                        if (mLiveView == null) {
                            mLiveView = findViewById(R.id.chat_live);
                        }
                        mLiveView.setOnClickListener(mOnClickListener);
                        if (!localIconList.isEmpty()) {
                            mLiveView.setVisibility(VISIBLE);
                            mLiveView.setBackgroundDrawable(new LiveDrawable(mContext, living, localIconList, windowWidth));
                        } else {
                            mLiveView.setVisibility(GONE);
                        }

                        // Runs after both visibilities are set, because startSwitch flips only
                        // when both panels are shown.
                        startSwitch();
                    }
                });
            }
        });

    }

    /**
     * Clears any pending flip first so repeated refreshes don't stack messages. Flipping needs
     * both panels shown, and isShown also requires this view and its ancestors to be visible. If
     * so, it shows the next child now and schedules handleMessage every SHOW_DURATION (2000 ms).
     */
    private void startSwitch() {
        weakHandler.removeMessages(MSG_WHAT_SHOW_NEXT);
        if (mHailiaoView == null || !mHailiaoView.isShown()) {
            return;
        }
        if (mLiveView == null || !mLiveView.isShown()) {
            return;
        }

        mViewSwitcher.showNext();
        weakHandler.sendEmptyMessageDelayed(MSG_WHAT_SHOW_NEXT, SHOW_DURATION);
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the flip message is handled; each one schedules the next, so the loop runs until
        // removeMessages in startSwitch, onPause or onDestroy.
        if (msg.what != MSG_WHAT_SHOW_NEXT) {
            return;
        }

        mViewSwitcher.showNext();
        weakHandler.sendEmptyMessageDelayed(MSG_WHAT_SHOW_NEXT, SHOW_DURATION);
    }

    /**
     * Static and holding the view weakly, so a pending request does not keep the view alive; both
     * handlers catch every Throwable so view errors don't propagate to the caller of the callback.
     */
    private static class GetFeedsEnterInGroupCallback extends QChatCallback<JSONObject> {
        private WeakReference<GroupLiveListView> weakParent;

        GetFeedsEnterInGroupCallback(GroupLiveListView view) {
            this.weakParent = new WeakReference<>(view);
        }

        @Override
        public void onSuccess(JSONObject data) {
            try {
                GroupLiveListView listView = weakParent.get();
                if (listView == null) {
                    return;
                }

                listView.onGetFeedsEnterInGroupSuccess(data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int error, String errorMessage) {
            // Logged even when the view is gone; an error hides the strip instead of keeping old
            // content.
            LivingLog.error("GetFeedsEnterInGroupCallback", "onError " + error + " --  " + errorMessage);
            try {
                GroupLiveListView listView = weakParent.get();
                if (listView == null) {
                    return;
                }

                listView.hideLiveArea();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void setClickListener(OnClickListener clickListener) {
        mOnClickListener = clickListener;
    }

    /**
     * Receives the raw "iconList" array, possibly null, from every parsed reply, on the thread
     * that delivers the agent's result.
     */
    public void setGetPartDataCallback(GetPartDataCallback partDataCallback) {
        this.partDataCallback = partDataCallback;
    }

    public interface GetPartDataCallback {
        void onGetDataSuccess(JSONArray jsonArray);
    }
}
