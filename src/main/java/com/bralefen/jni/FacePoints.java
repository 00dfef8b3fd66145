package com.bralefen.jni;

/** Face geometry for the face games: where the mouth's box lies once the face's rotation is applied. */
public class FacePoints {
    /**
     * The four corners (x, y pairs: top left, top right, bottom right, bottom left) of the mouth's box, turned by
     * rotation degrees about the face's centre. The face's size is not needed for this turn.
     */
    public static float[] TransformPonits(float faceWidth, float faceHeight, float faceCenterX, float faceCenterY, float rotation,
                                          float mouthCenterX, float mouthCenterY, float mouthWidth, float mouthHeight) {
        float hw = mouthWidth / 2f, hh = mouthHeight / 2f;
        float[] corners = {-hw, -hh, hw, -hh, hw, hh, -hw, hh};
        double rad = Math.toRadians(rotation);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        float[] out = new float[8];
        for (int i = 0; i < 8; i += 2) {
            float x = mouthCenterX + corners[i] - faceCenterX, y = mouthCenterY + corners[i + 1] - faceCenterY;
            out[i] = faceCenterX + x * cos - y * sin;
            out[i + 1] = faceCenterY + x * sin + y * cos;
        }
        return out;
    }
}
