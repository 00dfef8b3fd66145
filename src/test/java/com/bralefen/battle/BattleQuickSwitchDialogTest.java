/*
 * Shows the quick-switch dialog over a bare activity, with a parsed push message and a listener
 * that records each switch, then checks what the prompt displays and what its button does online
 * and offline. Each test builds its own dialog through show, and JUnit's new instance per test
 * gives each one an empty list.
 */
package com.bralefen.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.battle.model.BattlePushDialogMessage;
import com.bralefen.env.AppEnvLite;
import com.bralefen.manager.PreferenceManagerLite;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BattleQuickSwitchDialogTest {
    /**
     * Each entry is the uid and banner the dialog passed to its listener, joined by a space.
     */
    private final List<String> switched = new ArrayList<>();

    private BattleQuickSwitchDialog show() throws Exception {
        AppEnvLite.init(RuntimeEnvironment.getApplication(), "cn.ruzuo.hj", "1.0", 1, "test", "");
        // The message carries no uid, so the 31001 the listener is expected to get can only come
        // from this stored value.
        PreferenceManagerLite.putStringPref("uid", "31001");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BattlePushDialogMessage message = new BattlePushDialogMessage();
        // Holds the text, score and banner_info that the assertions below look for.
        message.parse(new JSONObject("{\"text\":\"Spring battle\",\"pos_str\":\"2\",\"nickname\":\"Mei\",\"score\":\"8800\",\"banner_info\":\"spring\"}"));
        BattleQuickSwitchDialog dialog = new BattleQuickSwitchDialog(activity);
        dialog.setSwitchListener((uid, banner) -> switched.add(uid + " " + banner));
        dialog.bindMessage(message);
        dialog.show();
        return dialog;
    }

    /** The prompt shows the board's leader; "Switch" asks the room to switch to its board, once. */
    @Test
    public void thePromptSwitchesToTheBoard() throws Exception {
        BattleQuickSwitchDialog dialog = show();
        assertEquals("Spring battle", ((TextView) dialog.findViewById(R.id.dnl)).getText().toString());
        assertEquals("8800", ((TextView) dialog.findViewById(R.id.d9w)).getText().toString());
        // The second click must not switch again, so the list holds exactly one entry.
        dialog.findViewById(R.id.dyt).performClick();
        dialog.findViewById(R.id.dyt).performClick();
        assertEquals("[31001 spring]", switched.toString());
        assertFalse(dialog.isShowing());
    }

    /** Offline, it only toasts and closes. */
    @Test
    public void offlineNothingSwitches() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the dialog is built.
        shadowOf(cm).setActiveNetworkInfo(null);
        show().findViewById(R.id.dyt).performClick();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", switched.toString());
    }
}
