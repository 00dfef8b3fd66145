/*
 * Holds the room's preset hot words and riddle in one shared instance, filled from a pushed JSON
 * content. onPushMessage replaces both, and the getters hand them to readers such as the hot-word
 * strip, which builds its chips from them.
 */
package com.bralefen.views.emojiedit.hotword;

import android.text.TextUtils;

import com.bralefen.push.bean.BasePushMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's preset hot words and its riddle, as the server pushes them (push type 310: its
 * content {"words": [...], "riddle": {"question", "answer"}}).
 */
public class HotWordPresetsManager {
    private static final HotWordPresetsManager INSTANCE = new HotWordPresetsManager();

    private final List<Hotword> hotwords = new ArrayList<>();
    private RiddleInfo riddle;

    public static HotWordPresetsManager getInstance() {
        return INSTANCE;
    }

    public void onPushMessage(BasePushMessage message) {
        if (message == null || TextUtils.isEmpty(message.pushContent)) {
            return;
        }
        try {
            JSONObject content = new JSONObject(message.pushContent);
            // Cleared only after the content parses, so a malformed push leaves the old words and
            // riddle, while a push without "words" leaves none.
            hotwords.clear();
            JSONArray words = content.optJSONArray("words");
            for (int i = 0; words != null && i < words.length(); i++) {
                // Empty entries are skipped: ["hi", "", "ok"] yields two hot words.
                if (!TextUtils.isEmpty(words.optString(i))) {
                    hotwords.add(new Hotword(words.optString(i)));
                }
            }
            JSONObject r = content.optJSONObject("riddle");
            // A push without "riddle" clears it; a missing question or answer becomes "", and an
            // empty answer is never matched by guesses.
            if (r != null) {
                riddle = new RiddleInfo();
                riddle.question = r.optString("question");
                riddle.answer = r.optString("answer");
            } else {
                riddle = null;
            }
        } catch (org.json.JSONException e) {
            // a malformed push keeps the words the room had
        }
    }

    /**
     * The live list, which the next push clears and refills.
     */
    public List<Hotword> getHotwords() {
        return hotwords;
    }

    public RiddleInfo getRiddle() {
        return riddle;
    }
}
