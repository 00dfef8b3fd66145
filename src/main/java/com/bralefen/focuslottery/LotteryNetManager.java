package com.bralefen.focuslottery;

import com.bralefen.focuslottery.bean.LotteryResultBean;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.lidroid.xutils.BaseBean;

/** The follow lottery's requests and its countdown. */
public class LotteryNetManager {
    static final String CREATE = "https://" + HttpConstant.apiHost + "/lottery/create";
    static final String RESULT = "https://" + HttpConstant.apiHost + "/lottery/result";

    /** Starts a lottery in a live: prize, how many win, countdown in minutes. */
    public static void create(String liveId, String prize, int num, int countdown, ModelRequestListener<BaseBean> listener) {
        ModelRequest<BaseBean> request = new ModelRequest<>(HttpRequest.POST, CREATE, listener);
        request.addPostParameter("liveid", liveId);
        request.addPostParameter("prize", prize);
        request.addPostParameter("num", String.valueOf(num));
        request.addPostParameter("countdown", String.valueOf(countdown));
        HttpClient.addRequest(request);
    }

    /** The result of the host's (uid) last lottery. */
    public static void queryResult(String uid, ModelRequestListener<LotteryResultBean> listener) {
        ModelRequest<LotteryResultBean> request = new ModelRequest<>(HttpRequest.GET, RESULT, listener);
        request.addGetParameter("uid", uid);
        HttpClient.addRequest(request);
    }

    /** Seconds from now (server seconds) to the draw, countdown seconds after start; never below 0. */
    public static long getLeftSeconds(long nowSec, long startSec, long countdownSec) {
        return Math.max(0L, startSec + countdownSec - nowSec);
    }
}
