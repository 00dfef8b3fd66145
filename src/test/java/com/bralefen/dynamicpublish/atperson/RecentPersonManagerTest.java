/*
 * Saves mentioned persons under the uid held in preferences and reads them back through
 * RecentPersonManager. The checks show that trimOldRecords keeps the five newest per author,
 * newest time first, and leaves other authors' records alone.
 */
package com.bralefen.dynamicpublish.atperson;

import static org.junit.Assert.assertEquals;

import com.bralefen.env.AppEnvLite;
import com.bralefen.manager.PreferenceManagerLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecentPersonManagerTest {
    @Before
    public void init() {
        AppEnvLite.init(RuntimeEnvironment.getApplication(), "cn.ruzuo.hj", "1.0", 1, "test", "");
    }

    /**
     * The author's uid is stored first because the save is keyed by the current uid.
     */
    private static void mention(String author, String uid, long time) {
        PreferenceManagerLite.putStringPref("uid", author);
        PersonBean person = new PersonBean();
        person.uid = uid;
        person.nickname = "N" + uid;
        person.time = time;
        RecentPersonManager.saveRecentPerson(person);
    }

    private static List<String> recent(String author) {
        PreferenceManagerLite.putStringPref("uid", author);
        List<String> uids = new ArrayList<>();
        for (PersonBean person : RecentPersonManager.getRecentPersons()) {
            uids.add(person.uid);
        }
        return uids;
    }

    @Test
    public void theFiveLatestMentionsOfTheUserAreKeptNewestFirst() {
        mention("9001", "other", 1);
        for (int i = 1; i <= 6; i++) {
            mention("31001", "u" + i, i);
        }
        // Mentioning u1 again at time 10 moves it to the front, so the result is u1, u6, u5, u4,
        // u3, and u2 is the record trimmed.
        mention("31001", "u1", 10);
        RecentPersonManager.trimOldRecords();

        assertEquals(Arrays.asList("u1", "u6", "u5", "u4", "u3"), recent("31001"));
        assertEquals(Arrays.asList("other"), recent("9001"));
    }

    @Test
    public void anIdWithAQuoteStaysInsideTheTrimQuery() {
        for (int i = 1; i <= 7; i++) {
            // An author id containing a quote still has its seven records trimmed to the five
            // newest, q7 down to q3.
            mention("a'1", "q" + i, i);
        }
        RecentPersonManager.trimOldRecords();

        assertEquals(Arrays.asList("q7", "q6", "q5", "q4", "q3"), recent("a'1"));
    }
}
