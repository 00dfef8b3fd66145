package com.bralefen.detail;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.dispatch.ActivityJumpCenter;
import com.bralefen.picturecreate.manager.PhotoItem;
import com.bralefen.proom.ProomStateGetter;
import com.bralefen.user.NewSmsLoginActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import cn.ruzuo.hj.R;
import standin.BackendRule;

/** In the room: a live the sync turns into a party room shows it; its owner's edits reach the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomPartyLinkTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    private WatchesListActivity room;

    /** Signs in by SMS as the number's account (its session on the stand-in), then opens the live as a link does. */
    private void open(String phone, String liveId) throws Exception {
        NewSmsLoginActivity login = Robolectric.buildActivity(NewSmsLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.sms_phone)).setText(phone);
        login.findViewById(R.id.sms_send).performClick();
        await(() -> backend.get().smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.sms_code)).setText(backend.get().smsCode(phone));
        login.findViewById(R.id.sms_login).performClick();
        await(login::isFinishing);
        ActivityJumpCenter jump = Robolectric.buildActivity(ActivityJumpCenter.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityJumpCenter.class).putExtra("playtid", liveId)).setup().get();
        await(() -> shadowOf(jump).peekNextStartedActivity() != null);
        room = RoomTests.start(shadowOf(jump).getNextStartedActivity());
    }

    /** The room's party-room flag is the app's shared state; the next test's room starts without it. */
    @After
    public void leave() {
        RoomTests.closeAll();
        ProomStateGetter.getInstance().setInProom(false);
    }

    private boolean shows(String text) {
        View stage = room.findViewById(R.id.ck6);
        if (stage == null) {
            return false;
        }
        ArrayList<View> found = new ArrayList<>();
        stage.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return stage.getVisibility() == View.VISIBLE && !found.isEmpty();
    }

    @Test
    public void thePartyRoomShowsAndItsOwnerRenamesItAndChangesItsAvatar() throws Exception {
        open("13800000001", "L1010");
        // The live's link_mic sync names its party room (P1001): the stage shows it.
        await(() -> shows("Lin's party"));
        room.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("proom_nickname", "Lin's new party"));
        assertTrue(shows("Lin's new party"));
        // A picture picked as the avatar is uploaded, then posted in place of the room's.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<PhotoItem> picked = new ArrayList<>();
        picked.add(new PhotoItem(picture.getAbsolutePath()));
        room.onActivityResult(10003, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("pending_publish", picked));
        await(() -> "Avatar changed".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> post = backend.get().requests("/proom/modifyAvatar").get(0).params;
        assertEquals("P1001", post.get("room_id"));
        assertEquals("https://image.media.example/proom/P1001_avatar.png", post.get("old_avatar"));
        assertEquals(1, backend.get().requests("/upload/file").size());
        assertTrue(post.get("new_avatar").length() > 0);
    }

    /** The party room's audience panel has a boss seats tab that lists who sits in them. */
    @Test
    public void theAudiencePanelListsTheBossSeats() throws Exception {
        open("13800000001", "L1010");
        await(() -> shows("Lin's party"));
        room.findViewById(R.id.cgs).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.mj).performClick();
        RecyclerView seats = panel.findViewById(R.id.cx2);
        await(() -> seats.getAdapter() != null && seats.getAdapter().getItemCount() == 2 && seats.getChildCount() == 2);
        assertEquals("Xin", ((TextView) seats.getChildAt(0).findViewById(R.id.live_audience_name)).getText().toString());
        assertEquals(View.VISIBLE, seats.getVisibility());
    }
}
