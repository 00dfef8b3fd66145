package com.bralefen.live;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralefen.giftnew.manager.HostBackpackView;
import com.bralefen.giftnew.manager.center.backpack.search.BackpackSearchView;
import com.bralefen.live.hard.HardLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ruzuo.hj.R;

/** The host opens the backpack from the tools, searches a recipient by keyword, picks him and uses an item for him. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastBackpackSearchTest extends BroadcastTestCase {
    @Test
    public void theBackpacksSearchPicksTheRecipientOfAnItem() throws Exception {
        live = BroadcastTests.goLive(backend.get(), "13800000001");
        HardLiveActivity screen = live.get();
        // The tools button is only tapped once the overlay shows and the live has started.
        await(() -> screen.findViewById(R.id.cv9).isShown() && BroadcastTests.started(screen));
        screen.findViewById(R.id.dt0).performClick();
        // The latest popup is the tools panel opened by the tap above.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.h6_tool_backpack).performClick();
        HostBackpackView backpack = screen.findViewById(R.id.axk);
        // Three children and no pending layout mean the bounds read next are final.
        await(() -> backpack.isShown() && backpack.getChildCount() == 3 && !backpack.isLayoutRequested());
        View overlay = (View) backpack.getParent();
        // Its bottom must sit on the overlay's padding, e.g. a 900-high overlay with 60 bottom
        // padding puts it at 860.
        assertEquals(overlay.getHeight() - overlay.getPaddingBottom(), backpack.getBottom()); // at the bottom, clear of the header and its timer
        BackpackSearchView search = (BackpackSearchView) backpack.getChildAt(1);
        ViewGroup bar = (ViewGroup) search.getChildAt(0);
        ((EditText) bar.getChildAt(0)).setText("bo");
        bar.getChildAt(1).performClick();
        ListView found = (ListView) search.getChildAt(1);
        await(() -> found.getAdapter().getCount() == 1);
        assertEquals("bo", backend.get().requests("/backpack/searchUser").get(0).params.get("keyword"));
        // With a null convert view, the adapter builds the row fresh, so its text can be read
        // without laying out the list.
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("Bo", ((TextView) row.findViewById(R.id.e52)).getText().toString());
        // Picking the row makes him the recipient, so the item used later carries his uid 31002 as
        // payforuid.
        row.findViewById(R.id.d0n).performClick();
        View rose = backpack.getChildAt(2);
        assertEquals("Rose card", ((TextView) rose).getText().toString());
        rose.performClick();
        // The use request is sent asynchronously, so the test waits for it before reading its
        // parameters.
        await(() -> backend.get().requests("/backpack/useItem").size() == 1);
        assertEquals("31002", backend.get().requests("/backpack/useItem").get(0).params.get("payforuid"));
        assertEquals("1", backend.get().requests("/backpack/useItem").get(0).params.get("item_id"));
    }
}
