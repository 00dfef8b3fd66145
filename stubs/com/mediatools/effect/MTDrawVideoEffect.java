// Stand-in for the media tools' video effect drawer (com.mediatools.effect): only its listener is used.
package com.mediatools.effect;

public class MTDrawVideoEffect {
    /** Asked whether the drawn effect has ended, told of its errors. */
    public interface DrawVEffectListener { boolean isDrawVEffectEnd(); void onDrawVEffectError(int traceId, String message); }
}
