package com.bralefen.pk.competition;

import android.text.TextUtils;

import com.bralefen.battle.BattleReportBoard;
import com.bralefen.battle.BattleReportBoardEntityMapperKt;
import com.bralefen.battle.PKBoard;
import com.bralefen.bean.chat.ChatH5PKUpdate;
import com.bralefen.bean.chat.PKCompetitionLevel;
import com.bralefen.detail.refactor.LiveStateListener;
import com.bralefen.kotlin.Either;
import com.bralefen.kotlin.Failure;
import com.bralefen.live.LiveViewBlinkerManger;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;

import kotlin.jvm.functions.Function1;

/**
 * The battle report board on the anchor's live screen: off while a link runs, hidden in landscape,
 * and shown in turn with the screen's other widgets (a blinker).
 */
public class LiveBattleReportBoardManager extends BattleReportBoardManager implements LiveViewBlinkerManger.Blinker {
    /** Switches the live's board to another battle: get liveid, uid, room_id, get_type; data is the board. */
    public static final String SWITCH_URL = "https://" + HttpConstant.HOST + "/battle/switch";
    /** The errno of a switch to a battle that has ended. */
    static final int ERRNO_EXPIRED = 1601;

    private final LiveInfoAware liveInfoAware;
    private boolean boardEnabled = true;
    private boolean landscape;
    private boolean blinkVisible = true;
    private String uid;

    /** The screen tells the board its state itself (setBoardEnabled, setLandscape, setBoardHidden), so liveStateListener is not read. */
    public LiveBattleReportBoardManager(LiveStateListener liveStateListener, BattleReportBoardManagerContract contract, LiveInfoAware liveInfoAware) {
        super(contract);
        this.liveInfoAware = liveInfoAware;
    }

    /** Whether the board may show (not while a link runs). */
    public void setBoardEnabled(boolean enabled) {
        boardEnabled = enabled;
        refreshBoard();
    }

    public void setBoardHidden(boolean hidden) {
        boardHidden = hidden;
        refreshBoard();
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        refreshBoard();
    }

    /** The user switches are asked for (else the live's). */
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void setBlinkVisible(boolean visible) {
        blinkVisible = visible;
        refreshBoard();
    }

    @Override
    public void refreshBoard() {
        if (boardView != null && (!boardEnabled || landscape || !blinkVisible)) {
            boardView.setBoard(null);
            return;
        }
        super.refreshBoard();
    }

    /** The PK's badge changed: the PK board shows the new badge and stars. */
    public void updateH5Pk(ChatH5PKUpdate update) {
        PKCompetitionLevel level = update == null ? null : update.mPkCompetitionLevel;
        if (level != null && board instanceof PKBoard) {
            PKBoard pk = (PKBoard) board;
            board = new PKBoard(pk.getActivityId(), level.badge_id, level.badge == null ? "" : level.badge, level.total_count, level.have_count, pk.getRankUrl(), pk.getScrollPlay());
            refreshBoard();
        }
    }

    /** Asks the server to show another battle (roomId) on the live; result gets the board or why not. */
    public void switchBattle(String roomId, String getType, Function1<Either<? extends Failure, ? extends BattleReportBoard>, Object> result) {
        ModelRequest<BattleReportBoardDisplayEntity> request = new ModelRequest<>(SWITCH_URL, new ModelRequestListener<BattleReportBoardDisplayEntity>() {
            @Override
            public void onAsyncResponse(BattleReportBoardDisplayEntity bean) {
            }

            @Override
            public void onResponse(BattleReportBoardDisplayEntity bean) {
                if (bean == null) {
                    result.invoke(new Either.Left<>(new Failure()));
                } else {
                    result.invoke(new Either.Right<>(BattleReportBoardEntityMapperKt.mapToBattleBoard(bean)));
                }
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, BattleReportBoardDisplayEntity bean) {
                result.invoke(new Either.Left<>(errno == ERRNO_EXPIRED ? new BattleExpireFailure(errmsg) : new Failure()));
            }
        });
        request.addGetParameter("liveid", liveInfoAware == null ? null : liveInfoAware.getLiveId());
        request.addGetParameter("uid", !TextUtils.isEmpty(uid) || liveInfoAware == null ? uid : liveInfoAware.getUid());
        request.addGetParameter("room_id", roomId);
        request.addGetParameter("get_type", getType);
        HttpClient.addRequest(request);
    }
}
