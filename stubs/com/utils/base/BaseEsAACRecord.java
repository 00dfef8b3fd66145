// Stand-in for the native media kit's AAC recorder (com.utils.base): no encoder on this host; it keeps the recording's
// state, writes nothing and reports completion to its listener when reset.
package com.utils.base;

import java.nio.ByteBuffer;

public class BaseEsAACRecord {
    /** The recorder's listener. */
    public interface recrod_listen { void onRecordComplete(); void onRecordErr(int err, int msg1); }

    private recrod_listen listener;
    private boolean recording;

    public int init(recrod_listen l) { listener = l; return 0; }

    public void set_extra(ByteBuffer extra, int size) { }

    /** Starts a recording into path; 0 on success, -1 without a path. */
    public int begin(int source, int flags, int width, int height, int sampleRate, String path) {
        if (path == null) return -1;
        recording = true;
        return 0;
    }

    /** Takes one captured frame; 0 (written) while recording, -1 otherwise. */
    public int onCapAAC(ByteBuffer data, int offset, int len, long pts, int key) { return recording ? 0 : -1; }

    /** Ends the recording and reports it complete. */
    public void reset() {
        if (recording) { recording = false; if (listener != null) listener.onRecordComplete(); }
    }

    public void release() { recording = false; listener = null; }
}
