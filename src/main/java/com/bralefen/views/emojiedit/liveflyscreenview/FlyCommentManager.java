package com.bralefen.views.emojiedit.liveflyscreenview;

import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;
import com.bralefen.user.UserUtilsLite;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fly comments (comments that fly across the room, type 250): their price in coins, how many fly
 * cards one takes, the gift they are sent as, and the styles on offer, from the server
 * (FLY_CONFIG). The user's own fly cards are kept in the preference UserUtils.getFlyCardCount
 * reads. Whether a fly comment without cards may be paid from the balance without asking is the
 * user's choice, kept as a preference.
 */
public class FlyCommentManager {
    public static final String FLY_CONFIG = "https://" + HttpConstant.HOST + "/fly/config";
    /** The preference of the user's fly cards. */
    public static final String PREF_FLY_CARDS = "fly_card_count";
    static final String PREF_AUTO_BALANCE = "fly_auto_use_balance";

    private static final FlyCommentManager INSTANCE = new FlyCommentManager();

    /** A fly comment style. */
    public static class Fly {
        public int flyid;
        public int level;
        public int price;
    }

    public interface FlyCommentListener {
        /** The fly settings (and the user's cards) were read again. */
        void onConfigLoaded();

        /** They could not be read. */
        void onConfigFailed();
    }

    private int flyPrice;
    private int requiredCardCount;
    private int giftId;
    private int giftLevel;
    private final List<Fly> flies = new ArrayList<>();
    private Fly selectedFly;
    private FlyCommentListener listener;

    public static FlyCommentManager getInstance() {
        return INSTANCE;
    }

    public static boolean isAutoUseBalance() {
        return PreferenceManagerLite.getBooleanPref(PREF_AUTO_BALANCE, false);
    }

    /** Keeps whether a fly comment without cards is paid from the balance without asking. */
    public static void setAutoUseBalance(boolean autoUseBalance) {
        PreferenceManagerLite.putBooleanPref(PREF_AUTO_BALANCE, autoUseBalance);
    }

    /** Sets the listener and reads the settings (and the signed-in user's cards) again. */
    public void loadConfig(FlyCommentListener listener) {
        this.listener = listener;
        JsonRequest request = new JsonRequest(FLY_CONFIG, new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                apply(response.optJSONObject("data"));
                if (FlyCommentManager.this.listener != null) {
                    FlyCommentManager.this.listener.onConfigLoaded();
                }
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
                if (FlyCommentManager.this.listener != null) {
                    FlyCommentManager.this.listener.onConfigFailed();
                }
            }
        });
        if (UserUtilsLite.isLogin()) {
            request.addGetParameter("uid", UserUtilsLite.getUserId());
        }
        HttpClient.addRequest(request);
    }

    /** Lets go of the listener (the room closes or changes). */
    public void removeListener() {
        listener = null;
    }

    void apply(JSONObject data) {
        if (data == null) {
            return;
        }
        flyPrice = data.optInt("price");
        requiredCardCount = data.optInt("cards_required");
        giftId = data.optInt("gift_id");
        giftLevel = data.optInt("gift_level");
        if (data.has("card_count")) {
            PreferenceManagerLite.putIntPref(PREF_FLY_CARDS, data.optInt("card_count"));
        }
        flies.clear();
        JSONArray list = data.optJSONArray("flies");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            Fly fly = new Fly();
            fly.flyid = item.optInt("flyid");
            fly.level = item.optInt("level");
            fly.price = item.optInt("price");
            flies.add(fly);
        }
    }

    public int getFlyPrice() {
        return flyPrice;
    }

    public int getRequiredCardCount() {
        return requiredCardCount;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getGiftLevel() {
        return giftLevel;
    }

    /** The style picked for the next fly comment, or null for the plain one. */
    public Fly getSelectedFly() {
        return selectedFly;
    }
}
