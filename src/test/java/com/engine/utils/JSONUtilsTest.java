/*
 * Checks JSONUtils in both directions. JSON text becomes a bean, a list of beans and a generic
 * map, and a bean becomes text again. Bad, empty or null input comes back as null or an empty list
 * rather than an exception.
 */
package com.engine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONUtilsTest {
    /**
     * A plain bean for the tests to parse into. Because watches is a primitive int, a missing key
     * leaves it at 0.
     */
    public static class Live {
        public String uid;
        public int watches;
    }

    @Test
    public void turnsJsonIntoABeanAndAListAndBack() {
        Live live = JSONUtils.parseObject(Live.class, "{\"uid\":\"42\",\"watches\":7}");
        assertEquals("42", live.uid);
        assertEquals(7, live.watches);

        // The element type is passed as an array class, yet the result comes back as a List. The
        // second object has no watches key.
        List<Live> lives = JSONUtils.parseList(Live[].class, "[{\"uid\":\"1\"},{\"uid\":\"2\"}]");
        assertEquals(2, lives.size());
        assertEquals("2", lives.get(1).uid);

        // The expected text keeps the fields in declaration order: uid first, then watches.
        assertEquals("{\"uid\":\"42\",\"watches\":7}", JSONUtils.toJsonString(live));
        // The anonymous TypeToken subclass carries the full generic Map type, which a plain class
        // literal cannot express.
        Map<String, Integer> counts = JSONUtils.parseType("{\"a\":1}", new TypeToken<Map<String, Integer>>() {}.getType());
        assertEquals(Integer.valueOf(1), counts.get("a"));
    }

    @Test
    public void badOrEmptyJsonGivesNothingRatherThanThrowing() {
        assertNull(JSONUtils.parseObject(Live.class, "{not json"));
        assertTrue(JSONUtils.parseList(Live[].class, "").isEmpty());
        assertTrue(JSONUtils.parseList(Live[].class, "{not json").isEmpty());
        assertNull(JSONUtils.parseType("", Live.class));
        assertNull(JSONUtils.toJsonString(null));
    }
}
