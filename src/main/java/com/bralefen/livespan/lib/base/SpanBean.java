package com.bralefen.livespan.lib.base;

import android.util.SparseArray;

/**
 * One piece of a chat line's styled text, described by keyed data (66 the author, 67 the author's
 * knight badge, 69 a gift's icon) for the span builder to draw.
 */
public class SpanBean {
    private final SparseArray<Object> data = new SparseArray<>();

    public void setData(int key, Object value) {
        data.put(key, value);
    }
}
