package com.bralefen.bean.chat;

import com.bralefen.battle.BattleReportBoard;
import com.bralefen.battle.BattleReportBoardEntityMapperKt;
import com.bralefen.pk.competition.BattleReportBoardDisplayEntity;
import com.engine.utils.JSONUtils;

import org.json.JSONObject;

/** The live's battle report board changed (type 267): the board it shows now. */
public class ChatBattleMessage extends BaseChat {
    public BattleReportBoard board;

    /** Reads the board the message carries (as the server gives it); none leaves board null. */
    @Override
    public boolean parseExtends(int code, JSONObject json) {
        if (json != null) {
            BattleReportBoardDisplayEntity info = JSONUtils.parseObject(BattleReportBoardDisplayEntity.class, json.toString());
            if (info != null) {
                board = BattleReportBoardEntityMapperKt.mapToBattleBoard(info);
            }
        }
        return board != null;
    }
}
