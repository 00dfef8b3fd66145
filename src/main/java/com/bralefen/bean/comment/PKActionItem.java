package com.bralefen.bean.comment;

/**
 * A PK action pushed to the room; its progress part tells how far the guard of uid is.
 */
public class PKActionItem {

    /** The progress of the guard of uid: current out of total. */
    public static class PKProgress {
        public String uid;
        public long current;
        public long total;
    }
}
