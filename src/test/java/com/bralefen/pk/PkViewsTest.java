/*
 * Checks two PK views by measuring, drawing and clicking them in an empty activity. A rating bar's
 * stars are checked pixel by pixel against its badge level, and the portrait top bar is checked
 * for routing its buttons to a callback. The landscape top bar is checked for hiding back and
 * more.
 */
package com.bralefen.pk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.ruzuo.hj.R;

import com.bralefen.bean.chat.PKCompetitionLevel;
import com.bralefen.pk.competition.views.PKLevelRatingBar;
import com.bralefen.pk.competition.views.PkDialogLandscapeTopBar;
import com.bralefen.pk.competition.views.PkDialogTopBar;
import com.bralefen.utils.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PkViewsTest {
    /**
     * One activity per test instance supplies the Context for the views built in both tests.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A badge of 2.5 of 5 stars draws two full, one half and two empty stars. */
    @Test
    public void aBadgeShowsItsStars() {
        PKLevelRatingBar bar = new PKLevelRatingBar(activity, null);
        PKCompetitionLevel level = new PKCompetitionLevel();
        level.badge_id = 3;
        level.total_count = 5;
        level.have_count = 2.5f;
        bar.setLevel(level);
        // The width spec says exactly 10 px, yet the bar must measure to 5 × 16 dp, one 16 dp slot
        // for each of total_count 5.
        bar.measure(View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        assertEquals(5 * DisplayUtils.dpToPx(16), bar.getMeasuredWidth());
        bar.layout(0, 0, bar.getMeasuredWidth(), 60);
        Bitmap out = Bitmap.createBitmap(bar.getMeasuredWidth(), 60, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(out));
        // Stars are sampled 14 dp apart at y = 30. Stars 1 and 2 are gold at their middles. Star 3
        // is gold at one third and grey at two thirds, the half of 2.5. Star 5 is grey, and just
        // past 5 × 14 dp nothing is drawn, so the pixel is 0.
        int star = DisplayUtils.dpToPx(14);
        int gold = 0xFFFFC800, grey = 0xFFC8C8C8;
        assertEquals(gold, out.getPixel(star / 2, 30));
        assertEquals(gold, out.getPixel(star + star / 2, 30));
        assertEquals(gold, out.getPixel(2 * star + star / 3, 30));
        assertEquals(grey, out.getPixel(2 * star + 2 * star / 3, 30));
        assertEquals(grey, out.getPixel(4 * star + star / 2, 30));
        assertEquals(0, out.getPixel(5 * star + 2, 30));
    }

    /** The top bar hands back and close taps to its callback; landscape hides back and more. */
    @Test
    public void theTopBarsButtonsAct() {
        List<String> taps = new ArrayList<>();
        PkDialogTopBar bar = new PkDialogTopBar(activity, null);
        // A click before a callback is set must be ignored without failing. Only the later back
        // click is recorded.
        bar.findViewById(R.id.oh).performClick();
        bar.setCallback(new PkDialogTopBar.DialogTopbarCallback() {
            public void onClose() { taps.add("close"); }
            public void onBack() { taps.add("back"); }
        });
        bar.findViewById(R.id.oh).performClick();
        bar.findViewById(R.id.se).performClick();
        // se and b7s each report; the result list shows back then close.
        bar.findViewById(R.id.b7s).performClick();
        assertEquals("[back, close]", taps.toString());
        assertEquals(View.GONE, bar.findViewById(R.id.b7t).getVisibility());
        // The landscape bar keeps se visible but hides oh and b7s.
        PkDialogLandscapeTopBar land = new PkDialogLandscapeTopBar(activity, null);
        assertEquals(View.GONE, land.findViewById(R.id.oh).getVisibility());
        assertEquals(View.GONE, land.findViewById(R.id.b7s).getVisibility());
        assertEquals(View.VISIBLE, land.findViewById(R.id.se).getVisibility());
    }
}
