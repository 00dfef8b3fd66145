// Stand-in for the media tools' video effect drawer (com.mediatools.effect): only its listener is used.
package com.mediatools.effect;

public class MTDrawVideoEffect {
    /** Asked whether the drawn effect has ended, told of its errors, and asked to place an effect's points on the face. */
    public interface DrawVEffectListener {
        boolean isDrawVEffectEnd();

        void onDrawVEffectError(int traceId, String message);

        float[] onTransformPonits(float faceWidth, float faceHeight, float faceCenterX, float faceCenterY, float roation,
                                  float mouthCenterX, float mouthCenterY, float mouthWidth, float mouthHeight);
    }
}
