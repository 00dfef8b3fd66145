/*
 * Java binding to the native aw_lighting library, which is loaded when the class is first
 * initialized; every method except destroy is native, and the format constants name the pixel
 * layouts passed as srcFormat or format.
 */
package com.syronix.awlighting;

public class AwLightingApi {
    static {
        System.loadLibrary("aw_lighting");
    }

    /**
     * No Java code here sets this value except destroy, which sets it to -1.
     */
    public long mAwLightPtr;

    /**
     * Pass these values as srcFormat to process or as format to getAvGray.
     */
    public final static int PIX_FMT_GRAY8     = 0;
    public final static int PIX_FMT_YUV420P   = 1;
    public final static int PIX_FMT_YUVI420   = 2;
    public final static int PIX_FMT_NV12      = 3;
    public final static int PIX_FMT_NV21      = 4;
    public final static int PIX_FMT_YUV422P = 5;
    public final static int PIX_FMT_BGRA8888 = 6;
    public final static int PIX_FMT_BGR888    = 7;
    public final static int PIX_FMT_RGBA8888 = 8;

    public native int init();
    public native void release();
    public native void process(byte[] srcData, int srcW, int srcH, int srcFormat,
                               byte[] processedData, int displayW, int displayH,
                               float strength);
    public native void drawFrame(int textureId, float[] mtx, int width, int height,
                                 int displayW, int displayH,
                                 int orientation, boolean isFrontCamera);
    public native void setLevel(float level);
    public native void setMask(byte[] mask, int w, int h);
    public native float getAvGray(byte[] srcData, int w, int h, int format);

    /**
     * Calls release first, then marks mAwLightPtr as -1.
     */
    public void destroy(){
        this.release();
        this.mAwLightPtr = -1L;
    }
}
