package com.bralefen.livespan.spankind.capsulation;

import com.bralefen.livespan.lib.base.SpanBean;

import java.util.ArrayList;
import java.util.List;

/** The spans of one part of a chat line (its author, or its gift), in order. */
public class SpanArrayWrapper {
    /** Which part of the line: SpanArrayWrapperBuilder.KIND_AUTHOR or KIND_GIFT. */
    public final int kind;
    private final List<SpanBean> spans = new ArrayList<>();

    public SpanArrayWrapper(int kind) {
        this.kind = kind;
    }

    public void add(SpanBean span) {
        spans.add(span);
    }
}
