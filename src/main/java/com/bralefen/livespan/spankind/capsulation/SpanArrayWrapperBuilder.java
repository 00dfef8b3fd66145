package com.bralefen.livespan.spankind.capsulation;

/** Makes the span lists of a chat line's parts. */
public class SpanArrayWrapperBuilder {
    public static final int KIND_AUTHOR = 1;
    public static final int KIND_GIFT = 2;

    /** The spans of a line's author (name, badges). */
    public static SpanArrayWrapper createAuthorWrapper() {
        return new SpanArrayWrapper(KIND_AUTHOR);
    }

    /** The spans of a line's gift (its icon). */
    public static SpanArrayWrapper createGiftWrapper() {
        return new SpanArrayWrapper(KIND_GIFT);
    }
}
