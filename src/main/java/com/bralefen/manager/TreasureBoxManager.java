/*
 * Holds the share and treasure-box state for the logged-in user: the last share to report and when
 * it finished, the latest key counts from the server, and a once-a-day share-dot flag. The dot
 * flag lives in memory as todayDate and todayValue, and in a preference whose key ends with the
 * user id. That preference holds a JSON object from a date string to 1 (show) or 0 (clicked).
 * Fetched box data and dot changes are announced by posting events on the EventBus. resetState
 * drops the cached box and dot state, so the next reads go back to the server and to preferences.
 */
package com.bralefen.manager;

import android.text.TextUtils;

import com.bralefen.bean.TreasureBoxBean;
import com.bralefen.bean.event.RefreshShareTreasureBoxDot;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpListener;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.share.ShareInfo;
import com.bralefen.share.ShareStatisticHelper;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ____________-------========分享/宝箱========-------____________
 * 宝箱/Icon
 */
public class TreasureBoxManager {
    public static final String TAG = "TreasureBoxManager";
    private static TreasureBoxManager instance;
    public ShareInfo shareInfo;// 分享的道具内容
    public long lastShareTime;// 记录分享完成的时间
    public TreasureBoxBean treasureBox;// 宝箱钥匙信息
    /**
     * -1 means nothing is loaded for todayDate; 1 shows the dot and 0 hides it.
     */
    private int todayValue = -1;
    private String todayDate;

    private TreasureBoxManager() {
    }

    public static TreasureBoxManager getInstance() {
        if (instance == null) {
            synchronized (TreasureBoxManager.class) {
                instance = new TreasureBoxManager();
            }
        }
        return instance;
    }

    public void resetState() {
        treasureBox = null;
        todayValue = -1;
        todayDate = null;
    }

    /**
     * 分享按钮提示点，手动点击时需要置为0
     */
    public void clickShareDot() {
        LivingLog.debug(TAG, "---clickShareDot---todayValue:" + todayValue);
        // Only a shown dot is cleared; todayDate is set whenever todayValue is 1, because only
        // hasFakeDot sets it to 1 and sets the date alongside.
        if (todayValue == 1) {
            todayValue = 0;
            try {
                // A fresh object replaces the stored one, so only today's entry is kept.
                JSONObject dotsByDate = new JSONObject();
                dotsByDate.put(todayDate, todayValue);
                PreferenceManagerLite.putStringPref("daily_share_dot" + UserUtilsLite.getUserId(), dotsByDate.toString());
                EventBusManager.getInstance().getEventBus().post(new RefreshShareTreasureBoxDot());
            } catch (JSONException e) {
                LivingLog.error(TAG, "---clickShareDot---errno:" + e.getMessage());
            }
        }
    }

    /** Reports the share the user is back from, then asks for the box's data from the report's answer (which counts it); with nothing to report, at once. */
    public void reportShareStatistic() {
        LivingLog.debug(TAG, "---doCipherShare---mShareInfo:" + shareInfo);
        if (shareInfo == null) {
            requestTreasureBoxData();
            return;
        }
        long interval = System.currentTimeMillis() - lastShareTime;
        // Only a share completed between 3 and 30 seconds ago, both bounds excluded, is reported:
        // 10000 ms is reported, while 2000 or 45000 go straight to the fetch.
        if (interval > 3000 && interval < 30000) {
            ShareStatisticHelper.report(shareInfo, new HttpListener<String>() {
                @Override
                public void onResponse(String response) {
                    // Success and failure both continue to the box fetch.
                    requestTreasureBoxData();
                }

                @Override
                public void onFailure(HttpError error) {
                    requestTreasureBoxData();
                }
            });
        } else {
            requestTreasureBoxData();
        }
    }

    public String getTreasureBoxJsonPath() {
        if (treasureBox != null) {
            // The best key wins in the order golden, silver, copper, so golden 0, silver 2, copper
            // 5 gives key_yin; no keys or no data gives baoxiang_rukou_2.
            if (treasureBox.golden > 0) {
                return "treasure/key_jin.json";
            } else if (treasureBox.silver > 0) {
                return "treasure/key_yin.json";
            } else if (treasureBox.copper > 0) {
                return "treasure/key_tong.json";
            }
        }
        return "treasure/baoxiang_rukou_2.json";
    }

    public String getDefaultTreasurePath() {
        return "treasure/baoxiang_rukou_1.json";
    }

    public boolean hasTreasureBox() {
        return (treasureBox != null) && (treasureBox.golden > 0 || treasureBox.silver > 0 || treasureBox.copper > 0);
    }

    /**
     * 每天首次查询时显示"分享点"提示，点击后不再显示
     */
    public boolean hasFakeDot() {
        LivingLog.debug(TAG, "---hasFakeDot---todayValue:" + todayValue + ",today:" + todayDate);
        String today = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        // Reloads from preferences when the day has changed since the last load or no value is
        // held; otherwise the in-memory value is reused.
        if (!(TextUtils.equals(todayDate, today) && todayValue != -1)) {
            int value = -1;
            String thisValue = PreferenceManagerLite.getStringPref("daily_share_dot" + UserUtilsLite.getUserId());
            if (!TextUtils.isEmpty(thisValue)) {
                LivingLog.debug(TAG, "---hasFakeDot---value:" + thisValue);
                try {
                    JSONObject dotsByDate = new JSONObject(thisValue);
                    // A stored object that lacks today's date, or text that cannot be parsed,
                    // yields -1.
                    value = dotsByDate.optInt(today, -1);
                } catch (JSONException e) {
                    LivingLog.error(TAG, "---hasFakeDot1---errno:" + e.getMessage());
                    value = -1;
                }
            }
            // With no entry for today, the stored object is replaced by one holding only today
            // with 1, so the dot shows on the first check of each day.
            if (value == -1) {
                try {
                    JSONObject dotsByDate = new JSONObject();
                    dotsByDate.put(today, 1);
                    PreferenceManagerLite.putStringPref("daily_share_dot" + UserUtilsLite.getUserId(), dotsByDate.toString());
                } catch (JSONException e) {
                    LivingLog.error(TAG, "---hasFakeDot2---errno:" + e.getMessage());
                }
                value = 1;
            }
            todayDate = today;
            todayValue = value;
            LivingLog.debug(TAG, "---hasFakeDot---todayValue:" + value);
        }
        return todayValue == 1;
    }

    /**
     * 获取宝箱信息
     */
    public void requestTreasureBoxData() {
        // Logged-out users send no request, and treasureBox stays as it was.
        if (!UserUtilsLite.isLogin()) {
            return;
        }
        ModelRequestListener<TreasureBoxBean.TreasureBoxWrapperBean> listener = new ModelRequestListener<TreasureBoxBean.TreasureBoxWrapperBean>() {
            @Override
            public void onResponse(TreasureBoxBean.TreasureBoxWrapperBean response) {
            }

            @Override
            public void onFailure(HttpError error, int errno, String msg, TreasureBoxBean.TreasureBoxWrapperBean response) {
                // A failure only logs, and earlier box data stays in place.
                LivingLog.error(TAG, "---getTreasureBoxData---errno:" + error.getErrorCode() + ",msg:" + error.getMessage());
            }

            @Override
            public void onAsyncResponse(TreasureBoxBean.TreasureBoxWrapperBean response) {
                LivingLog.debug(TAG, "---getTreasureBoxData---bean:" + response);
                if (response != null) {
                    treasureBox = response.keys;
                    EventBusManager.getInstance().getEventBus().post(new TreasureBoxBean());
                }
            }
        };
        HttpClient.addRequest(new ModelRequest<TreasureBoxBean.TreasureBoxWrapperBean>(HttpConstant.SHARE.GET_TREASURE_BOX, listener));
    }
}
