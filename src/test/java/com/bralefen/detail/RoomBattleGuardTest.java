/*
 * Drives a watched live room under Robolectric against BackendRule's backend, opening it through
 * RoomTests and closing it after each test. One test waits for the battle board to show the synced
 * title. It then feeds a BattleListDialog null, an empty list and one item, checking the loading,
 * error and empty views, and checks that a row's status button reports its item. The other test
 * sends the Guardian gift from the gift panel. It then checks the guard pendant, the request's
 * gift id, the guard progress text and the virtual PK result dialog.
 */
package com.bralefen.detail;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.bralefen.battle.BattleItem;
import com.bralefen.battle.BattleItemView;
import com.bralefen.battle.BattleItemViewListener;
import com.bralefen.battle.BattleListDialog;
import com.bralefen.guard.dialog.VirtualPKResultDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ruzuo.hj.R;
import standin.BackendRule;

/** In the room: the battle report board from the room's sync (and its list), a guard gift's virtual PK. */
@RunWith(RobolectricTestRunner.class)
public class RoomBattleGuardTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @After
    public void leaveRooms() {
        // Closes the rooms RoomTests opened, so none outlives its test.
        RoomTests.closeAll();
    }
    private WatchesListActivity room;

    /** Opens the live as a link does, signed in as uid. */
    private void open(String uid, String liveId) throws Exception {
        room = RoomTests.open(uid, liveId);
        // The room counts as ready once the view with id ny exists, and the later lookups rely on
        // that.
        await(() -> room.findViewById(R.id.ny) != null);
    }

    private static List<View> find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only views actually on screen count, so a hidden view with the same text cannot satisfy
        // a wait.
        found.removeIf(v -> !v.isShown());
        return found;
    }

    @Test
    public void theLivesBattleBoardShowsAndItsListLoads() throws Exception {
        open("31001", "L1005");
        View board = room.findViewById(R.id.cee);
        // The room's first reset hides the board until the next pull brings it again.
        await(() -> board.isShown() && !find(board, "Spring Cup No.3").isEmpty());
        // The list: loading, then error, empty and its rows; a row's status picks the battle to show.
        List<BattleItem> picked = new ArrayList<>();
        BattleListDialog list = new BattleListDialog(room, 0, new BattleItemViewListener() {
            public void onActionClick(BattleItem item, BattleItemView view) {
            }

            public void onStatusClick(BattleItem item, BattleItemView view) {
                picked.add(item);
            }
        }, v -> { });
        // Before any update the dialog shows its loading view. Then null must bring the error view
        // and an empty list the empty view, in that order.
        list.open(true);
        View root = list.getWindow().getDecorView();
        assertTrue(root.findViewById(R.id.e8o).isShown());
        list.update(null);
        assertTrue(root.findViewById(R.id.e8d).isShown());
        list.update(new ArrayList<>());
        assertTrue(root.findViewById(R.id.e8a).isShown());
        // One item is enough. The first visible status button belongs to its row, and a click on
        // it must deliver exactly this item to onStatusClick.
        BattleItem spring = new BattleItem("spring_cup", "", "", false, "b1", false, false, Collections.emptyList());
        list.update(new ArrayList<>(List.of(spring)));
        find(root, "点击展示").get(0).performClick();
        assertEquals(List.of(spring), picked);
    }

    @Test
    public void aGuardGiftSetsTheSenderAsTheGuardAndShowsTheRoundsResult() throws Exception {
        open("31001", "L1005");
        View panel = room.findViewById(R.id.cg1);
        room.findViewById(R.id.ny).performClick();
        await(() -> !find(panel, "Guardian").isEmpty());
        ((View) find(panel, "Guardian").get(0).getParent()).performClick();
        find(panel, "Send").get(0).performClick();
        View pendant = room.findViewById(R.id.at7);
        await(() -> pendant.isShown() && !find(pendant, "Lin Lv.1").isEmpty());
        // The first /gift/send request carries gift id g5, which ties the Guardian tile to g5.
        assertEquals("g5", backend.get().requests("/gift/send").get(0).params.get("giftid"));
        // 50/200 is the guard progress the pendant shows after this single gift.
        assertTrue(!find(pendant, "50/200").isEmpty());
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof VirtualPKResultDialog && result.isShowing());
        assertTrue(!find(result.getWindow().getDecorView(), "恭喜您持续守护直播间").isEmpty());
    }
}
