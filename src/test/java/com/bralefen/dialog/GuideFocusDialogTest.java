/*
 * Robolectric tests of GuideFocusDialog, a sheet offering to follow an anchor. It is built from
 * GuideFocusArgs and shown in an AppCompat host. One test checks the anchor's name and tags, both
 * button callbacks in order and the follow request they cause. The other passes the dialog's
 * arguments through a Parcel and shows a new dialog from them, checking the anchor survives and
 * that a dialog with no listener still closes on a tap.
 */
package com.bralefen.dialog;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.ruzuo.hj.R;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.Tags;
import com.bralefen.manager.PreferenceManagerLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class GuideFocusDialogTest {
    public static class Host extends AppCompatActivity {
        /**
         * The AppCompat theme must be set before super.onCreate, since AppCompatActivity rejects a
         * theme that is not Theme.AppCompat-based.
         */
        @Override protected void onCreate(Bundle b) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(b);
        }
    }

    @Rule public BackendRule backend = new BackendRule();

    /**
     * Seven tags are given so the sixth tag view, tag_5, has text to show.
     */
    private static AuchorBean anchor() {
        AuchorBean anchor = new AuchorBean();
        anchor.uid = "31005";
        anchor.nickname = "Mei";
        anchor.gender = "F";
        anchor.tags = new Tags();
        anchor.tags.makings = Arrays.asList("a", "b", "c", "d", "e", "f", "g");
        return anchor;
    }

    private static View sheet(Host host) {
        // Idling runs the pending fragment transaction so the dialog exists. The root view of its
        // focus_button is the sheet that holds every view the tests read.
        ShadowLooper.idleMainLooper();
        GuideFocusDialog dialog = (GuideFocusDialog) host.getSupportFragmentManager().findFragmentByTag(GuideFocusDialog.Companion.getTAG());
        return dialog.getDialog().findViewById(R.id.focus_button).getRootView();
    }

    @Test
    public void leavingUnfollowedAsksToFollowAndBothButtonsAnswer() throws Exception {
        PreferenceManagerLite.putStringPref("uid", "31001"); // signed in, as the room's viewer is
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        GuideFocusDialog dialog = GuideFocusDialog.newInstance(new GuideFocusDialog.Companion.GuideFocusArgs(false, anchor(), null));
        StringBuilder said = new StringBuilder();
        dialog.setListener(new GuideFocusDialog.Listener() {
            @Override public void onFocusClicked() { said.append("focus "); }
            @Override public void onExitClicked() { said.append("exit"); }
        });
        dialog.show(host.getSupportFragmentManager(), GuideFocusDialog.Companion.getTAG());
        View sheet = sheet(host);
        assertEquals("Mei", ((TextView) sheet.findViewById(R.id.name_view)).getText().toString());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tag_5).getVisibility());
        assertEquals("Follow and leave", ((TextView) sheet.findViewById(R.id.focus_button)).getText().toString());
        // The focus tap is heard before the exit tap, so the listener records "focus exit".
        sheet.findViewById(R.id.focus_button).performClick();
        sheet.findViewById(R.id.exit_button).performClick();
        assertEquals("focus exit", said.toString());
        // The follow request is sent asynchronously and must name the anchor's uid 31005 as
        // follow_uid.
        await(() -> !backend.get().requests("/relation/follow").isEmpty());
        assertEquals("31005", backend.get().requests("/relation/follow").get(0).params.get("follow_uid"));
    }

    @Test
    public void theAnchorSurvivesItsArgumentsBeingParcelled() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Bundle args = GuideFocusDialog.newInstance(new GuideFocusDialog.Companion.GuideFocusArgs(false, anchor(), null)).getArguments();
        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        // The position is reset to 0 so reading starts at the bundle just written instead of at
        // the parcel's end.
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // The class loader lets the restored bundle rebuild the anchor object it holds when the
        // dialog reads its arguments.
        restored.setClassLoader(GuideFocusDialog.class.getClassLoader());
        GuideFocusDialog dialog = new GuideFocusDialog();
        dialog.setArguments(restored);
        dialog.show(host.getSupportFragmentManager(), GuideFocusDialog.Companion.getTAG());
        View sheet = sheet(host);
        assertEquals("Mei", ((TextView) sheet.findViewById(R.id.name_view)).getText().toString());
        // tag_3 shows "c", the third tag, so the tag list came through the parcel in order.
        assertEquals("c", ((TextView) sheet.findViewById(R.id.tag_3)).getText().toString());
        // restored without a listener (its room recreated), a tap closes it
        sheet.findViewById(R.id.exit_button).performClick();
        // The dismiss is a fragment transaction, so the looper is idled before checking the
        // fragment is gone.
        ShadowLooper.idleMainLooper();
        assertNull(host.getSupportFragmentManager().findFragmentByTag(GuideFocusDialog.Companion.getTAG()));
    }
}
