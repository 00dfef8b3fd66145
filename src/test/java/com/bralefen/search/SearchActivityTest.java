/*
 * Drives the search screen against a backend run by a rule. Setup clears the recent-search store
 * and opens a fresh activity. The helpers type a keyword and press search, switch the result
 * pager's tabs, and find rows by their visible text. Results arrive asynchronously, so waitFor
 * polls result until a matching title appears. The tests cover results per tab, the hint used for
 * a blank keyword, the history and its limit, suggestions, following from a row, share codes,
 * click reports, and opening the profile when the live check gets no answer.
 */
package com.bralefen.search;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bralefen.dispatch.ActivityH5Inner;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.search.manager.RecentSearchManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import cn.ruzuo.hj.R;
import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    private SearchActivity activity;

    @Before
    public void open() {
        // The store is reached through getInstance, and it is cleared so the history checks start
        // from an empty list.
        RecentSearchManager.getInstance().clearRecords();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /** The view under root showing text, or null. */
    private static View find(View root, String text) {
        // contentEquals compares against any CharSequence, so a styled label matches as well as a
        // plain String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The ViewGroup test in the loop condition ends the loop at once for leaf views. The first
        // match in depth-first order is returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of the results page of tab (its parent row when text is its title). */
    private View result(int tab, String text) {
        // Only a match whose id is the result title counts, so the same text in another view is
        // skipped. The row returned is the title's grandparent.
        ViewPager pager = activity.findViewById(R.id.azr);
        pager.setCurrentItem(tab);
        // Idling runs the work queued by the tab change, so the page's views can be searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View found = find(pager.getChildAt(i), text);
            if (found != null && found.getId() == R.id.search_result_title) {
                return (View) found.getParent().getParent();
            }
        }
        return null;
    }

    private void search(String text) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.ace)).setText(text);
        // The idle lets the work queued by the click run, so the search has been started and,
        // where the test relies on it, the keyword recorded when search returns.
        activity.findViewById(R.id.r9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(int tab, String text) throws InterruptedException {
        await(() -> result(tab, text) != null);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void confirmDialog() {
        // The confirm button is found by its label '确认'. The cast assumes that label sits on a
        // Button.
        View ok = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        ((Button) ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aKeywordShowsTheMatchesOfEachTab() throws Exception {
        search("piano");
        waitFor(0, "Jing");
        waitFor(0, "Piano learners");
        assertNull(result(0, "Lin"));
        waitFor(4, "Piano learners");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cqb).getVisibility());
        // The keyword is sent to the result path under 'keyword'.
        assertEquals("piano", backend.get().requests("/search/result").get(0).params.get("keyword"));
    }

    @Test
    public void anEmptyKeywordSearchesTheHintAndOpensItsTarget() throws Exception {
        PreferenceManagerLite.putStringPref(SearchHintServiceImpl.PREF_KEY,
                "{\"word\":\"Jing\",\"jump_url\":\"https://h.example/l/profile?uid=31008\"}");
        // The hint is stored as JSON holding a word and a jump URL. The activity is built again
        // after storing it.
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A keyword of only spaces is treated as empty. The hint's target opens, and the hint word
        // then fills tab 1.
        search("  ");
        assertEquals("https://h.example/l/profile?uid=31008", started().getDataString());
        waitFor(1, "Jing");
    }

    @Test
    public void searchesAreKeptAndCanBeDeletedOrCleared() throws Exception {
        search("Lin");
        search("Bo");
        // Records are listed newest first.
        assertEquals(Arrays.asList("Bo", "Lin"), RecentSearchManager.getInstance().getRecords());
        activity.findViewById(R.id.a3v).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete button sits in the same row as the record's text, so it is found through the
        // text view's parent.
        View history = activity.findViewById(R.id.search_history_list);
        ((View) find(history, "Lin").getParent()).findViewById(R.id.search_history_delete).performClick();
        confirmDialog();
        assertEquals(Arrays.asList("Bo"), RecentSearchManager.getInstance().getRecords());
        assertNull(find(activity.findViewById(R.id.search_history_list), "Lin"));
        activity.findViewById(R.id.search_history_clear).performClick();
        confirmDialog();
        assertTrue(RecentSearchManager.getInstance().getRecords().isEmpty());
    }

    @Test
    public void typingSuggestsAndATapSearchesAndIsReported() throws Exception {
        ((EditText) activity.findViewById(R.id.ace)).setText("hang");
        // Setting the text alone, without pressing search, must bring up the suggestion list.
        View suggestions = activity.findViewById(R.id.bce);
        await(() -> find(suggestions, "Hangzhou hikers") != null);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        find(suggestions, "Hangzhou hikers").performClick();
        waitFor(4, "Hangzhou hikers");
        await(() -> backend.get().requests("/search/clickReport").size() == 1);
        assertEquals("suggest", backend.get().requests("/search/clickReport").get(0).params.get("type"));
        // Picking a suggestion reports it with type 'suggest' and hides the list again.
        assertEquals(View.GONE, suggestions.getVisibility());
    }

    @Test
    public void aUserIsFollowedAndOpensTheirLiveOrProfile() throws Exception {
        // A stored uid makes the viewer signed in, so the follow request is sent rather than
        // sign-in being opened.
        PreferenceManagerLite.putStringPref("uid", "31009");
        search("Bo");
        waitFor(1, "Bo");
        TextView follow = result(1, "Bo").findViewById(R.id.search_result_follow);
        follow.performClick();
        // The row is looked up again on each poll instead of reusing follow. The label must become
        // '已关注', and the latest toast must read '关注成功'.
        await(() -> "已关注".contentEquals(((TextView) result(1, "Bo").findViewById(R.id.search_result_follow)).getText()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

        result(1, "Bo").performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("31002", started().getStringExtra("userid"));
        search("Lin");
        waitFor(1, "Lin");
        // This row opens the live room through the jump center, while the row above opened the
        // profile by 'userid'.
        result(1, "Lin").performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent live = started();
        assertEquals(com.bralefen.dispatch.ActivityJumpCenter.class.getName(), live.getComponent().getClassName());
        assertEquals("L1001", live.getStringExtra("playtid"));
    }

    @Test
    public void aShareCodeOpensItsTarget() throws Exception {
        search("HJ5208");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The keyword is taken as a share code, and its link opens.
        Intent link = started();
        assertEquals("https://h.example/l/profile?uid=31003", link.getDataString());
        // The app's page loads the profile it names.
        ActivityH5Inner page = Robolectric.buildActivity(ActivityH5Inner.class, link).setup().get();
        // The WebView is the first child of the content view, and it loads the same link.
        assertEquals("https://h.example/l/profile?uid=31003",
                shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void aTapOnAResultIsReported() throws Exception {
        search("songs");
        waitFor(5, "Songs of summer");
        result(5, "Songs of summer").performClick();
        await(() -> backend.get().requests("/search/clickReport").size() == 1);
        assertEquals("topic", backend.get().requests("/search/clickReport").get(0).params.get("type"));
        assertEquals("t1", backend.get().requests("/search/clickReport").get(0).params.get("resid"));
        assertEquals("https://h.example/topic/t1", started().getDataString());
    }

    @Test
    public void anUnknownShareCodeOpensNothing() throws Exception {
        search("nobody");
        await(() -> activity.findViewById(R.id.search_result_empty) != null
                && backend.get().requests("/share/cipher").size() == 1);
        // After the empty page and one cipher request, the fixed 200 ms wait gives any late start
        // time to happen before asserting none did.
        await(Duration.ofMillis(200));
        assertNull(started());
    }

    @Test
    public void followingSignedOutOpensTheSignIn() throws Exception {
        search("Bo");
        waitFor(1, "Bo");
        result(1, "Bo").findViewById(R.id.search_result_follow).performClick();
        assertEquals("com.bralefen.user.LoginAndRegisterActivity", started().getComponent().getClassName());
        assertTrue(backend.get().requests("/relation/follow").isEmpty());
    }

    @Test
    public void withoutAnAnswerToTheLiveCheckTheProfileOpens() throws Exception {
        // With the backend stopped, the live check gets no answer and checkLivingAndJump opens the
        // profile with the uid.
        backend.get().stop();
        SearchActivity.checkLivingAndJump(activity, "31001", "", "");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("31001", started().getStringExtra("userid"));
    }

    @Test
    public void theHistoryKeepsEachKeywordOnceNewestFirstUpToTen() throws Exception {
        for (int i = 0; i < 12; i++) {
            // The twelve keywords k0 to k11 overflow the ten-entry history. That leaves k11 down
            // to k2, with k0 and k1 dropped.
            search("k" + i);
        }
        search("k5");
        assertEquals(10, RecentSearchManager.getInstance().getRecords().size());
        // Searching k5 again moves it to the front rather than adding a copy, so the list reads
        // k5, k11, k10 and stays at ten.
        assertEquals(Arrays.asList("k5", "k11", "k10"), RecentSearchManager.getInstance().getRecords().subList(0, 3));
        activity.findViewById(R.id.a3v).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The history list shown on screen also holds the kept records.
        assertNotNull(find(activity.findViewById(R.id.search_history_list), "k11"));
    }
}
