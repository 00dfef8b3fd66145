package com.bralefen.battle.model;

import com.bralefen.push.bean.BasePushMessage;

import org.json.JSONObject;

/**
 * The push (type 222) that asks the viewer to switch the room's battle report to another board:
 * who leads it (avatar, nickname, place, score) and the board to switch to (banner_info).
 */
public class BattlePushDialogMessage extends BasePushMessage {
    public String text;
    public String pos_str;
    public String avatar;
    public String nickname;
    public String score;
    public String banner_info;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        text = json.optString("text");
        pos_str = json.optString("pos_str");
        avatar = json.optString("avatar");
        nickname = json.optString("nickname");
        score = json.optString("score");
        banner_info = json.optString("banner_info");
    }
}
