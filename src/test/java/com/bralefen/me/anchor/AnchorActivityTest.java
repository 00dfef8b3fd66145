package com.bralefen.me.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;
import android.view.ViewGroup;

import cn.ruzuo.hj.R;

import com.bralefen.env.AppEnvLite;
import com.bralefen.manager.PreferenceManagerLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnchorActivityTest {
    @Test
    public void theChoiceLeadsToTheRulesPageWhoseButtonCompletesTheSteps() {
        AppEnvLite.init(RuntimeEnvironment.getApplication(), "cn.ruzuo.hj", "1.0", 1, "test", "");
        AnchorActivity activity = Robolectric.buildActivity(AnchorActivity.class).setup().get();
        assertEquals("I am a streamer", ((TextView) activity.findViewById(R.id.dm3)).getText().toString());
        assertEquals("I am joining a guild", ((TextView) activity.findViewById(R.id.dm2)).getText().toString());

        activity.findViewById(R.id.dm3).performClick();
        assertEquals(1, PreferenceManagerLite.getIntPref(AnchorActivity.KEY_IDENTITY, 0));
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.efx)).getChildAt(0);
        assertEquals("https://activity.app.example/pagenew/hjzblswmzbgy/index.html", shadowOf(page).getLastLoadedUrl());
        TextView know = activity.findViewById(R.id.dm0);
        assertEquals("我知道了", know.getText().toString());

        know.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
