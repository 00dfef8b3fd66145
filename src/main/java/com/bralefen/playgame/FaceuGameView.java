package com.bralefen.playgame;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bralefen.live.game.FaceUGameData;

import org.json.JSONObject;

/**
 * The face game's line over the room: it shows while the game engine reports a game running,
 * with the last message ("text") the game sent.
 */
public class FaceuGameView extends TextView {
    private String gameId;

    public FaceuGameView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setVisibility(View.GONE);
    }

    /** The game's state; an empty state means the game ended and the line goes. */
    public void onGameData(FaceUGameData data) {
        if (data == null || TextUtils.isEmpty(data.data)) {
            gameId = null;
            setText(null);
            setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.equals(gameId, data.gameId)) {
            setText(null);
        }
        gameId = data.gameId;
        setVisibility(View.VISIBLE);
    }

    /** A message of the running game, shown on the line. */
    public void onGameMessage(JSONObject object) {
        String text = object == null ? null : object.optString("text");
        if (gameId != null && !TextUtils.isEmpty(text)) {
            setText(text);
        }
    }
}
