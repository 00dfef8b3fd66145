/*
 * Places the nearby and search location adapters into a RecyclerView on a bare activity and checks
 * row text, footer tips, the pick callback and the keyword highlight. Rows exist only after the
 * main looper runs a layout pass, so text() idles before it reads a child view.
 */
package com.bralefen.dynamicpublish.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.dynamicpublish.R;
import com.bralefen.env.AppEnvLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationAdapterTest {
    private Activity activity;
    private RecyclerView list;
    private final List<String> picked = new ArrayList<>();

    @Before
    public void screen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppEnvLite.init(activity.getApplication(), "cn.ruzuo.hj", "1.0", 1, "test", "");
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    /**
     * row is a child index among the laid-out views, which here matches the adapter position.
     */
    private String text(int row, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void nearbyPlacesAreListedAndOneIsPicked() {
        NearbyLocationAdapter nearby = new NearbyLocationAdapter();
        nearby.setLocationSelectCallback((name, position) -> picked.add(name + "@" + position));
        list.setAdapter(nearby);
        // Two places give rows 0 and 1, and the footer tip follows at row 2.
        nearby.addItems(Arrays.asList("West Lake", "Lingyin Temple"));

        assertEquals("Lingyin Temple", text(1, R.id.location_title));
        assertEquals("No more places", text(2, R.id.location_tip));
        // A click reports the name and adapter position, and only the picked row shows its check
        // mark.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("Lingyin Temple@1"), picked);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.location_check).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.location_check).getVisibility());
    }

    @Test
    public void searchResultsShowTheKeywordsLettersAndAnEmptySearchSaysSo() {
        SearchLocationAdapter search = new SearchLocationAdapter(activity);
        search.setLocationSelectCallback((name, position) -> picked.add(name + "@" + position));
        list.setAdapter(search);
        // The keyword is set before the data, so the rows are bound with the highlight already
        // applied.
        search.setKeyword("Lake");
        search.updateData(Collections.singletonList("West Lake"));
        shadowOf(Looper.getMainLooper()).idle();

        Spanned title = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.location_title)).getText();
        // L, a, k and both e's of "West Lake"
        assertEquals(5, title.getSpans(0, title.length(), ForegroundColorSpan.class).length);
        list.getChildAt(0).performClick();
        assertEquals(Collections.singletonList("West Lake@0"), picked);

        // An empty result leaves only the tip row, at position 0.
        search.updateData(Collections.emptyList());
        assertEquals("No places found", text(0, R.id.location_tip));
    }
}
