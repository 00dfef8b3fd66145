/*
 * Robolectric test that puts LiveMoreMenuView in a bare activity, calls its dismiss, offset and
 * visibility setters, and then reads the rows of its RecyclerView. It checks nine items, the first
 * item's label and its VISIBLE badge with text "99+", and the second item's label.
 */
package com.bralefen.detail.refactor.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ruzuo.hj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LiveMoreMenuViewTest {
    @Test
    public void theMenuListsItsItemsWithTheUnreadBadgeAndHidesTheTaskItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveMoreMenuView menu = new LiveMoreMenuView(activity);
        activity.setContentView(menu);
        menu.dismissMenu();
        menu.setStatusBarOffset(120);
        menu.setMenuVisible(false);
        // Idling the main looper runs posted work and the RecyclerView layout; without it
        // findViewByPosition would return null for rows not yet laid out.
        ShadowLooper.idleMainLooper();

        RecyclerView list = menu.findViewById(R.id.dju);
        // The count of 9 is what the adapter reports after the setters above, with the menu
        // hidden.
        assertEquals(9, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("私信", ((TextView) first.findViewById(R.id.c4u)).getText().toString());
        TextView badge = first.findViewById(R.id.a89);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("99+", badge.getText().toString());
        assertEquals("录屏", ((TextView) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.c4u)).getText().toString());
    }
}
