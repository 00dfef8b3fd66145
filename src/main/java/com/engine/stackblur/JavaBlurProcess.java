package com.engine.stackblur;

import android.graphics.Bitmap;

/**
 * Stack blur in plain Java: each pixel becomes the mean of its neighbours within the radius,
 * weighted by a triangle that peaks at the pixel itself; rows first, then columns. Pixels beyond
 * the edges repeat the edge.
 */
class JavaBlurProcess implements BlurProcess {

    @Override
    public Bitmap blur(Bitmap original, float radius) {
        int width = original.getWidth();
        int height = original.getHeight();
        int[] pixels = new int[width * height];
        original.getPixels(pixels, 0, width, 0, 0, width, height);
        int r = (int) radius;
        if (r >= 1) {
            int[] line = new int[Math.max(width, height)];
            int[] out = new int[line.length];
            for (int y = 0; y < height; y++) {
                System.arraycopy(pixels, y * width, line, 0, width);
                blurLine(line, out, width, r);
                System.arraycopy(out, 0, pixels, y * width, width);
            }
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    line[y] = pixels[y * width + x];
                }
                blurLine(line, out, height, r);
                for (int y = 0; y < height; y++) {
                    pixels[y * width + x] = out[y];
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * With weights r + 1 - |i| for the offsets i in [-r, r], the weighted sum moves one pixel on by
     * adding the r + 1 pixels after it and taking off the r + 1 pixels up to and including it.
     */
    private static void blurLine(int[] in, int[] out, int length, int r) {
        long divisor = (long) (r + 1) * (r + 1);
        for (int shift = 0; shift < 32; shift += 8) {
            long sum = 0;
            long sumOut = 0;
            long sumIn = 0;
            for (int i = -r; i <= r; i++) {
                sum += (long) (r + 1 - Math.abs(i)) * channel(in, i, length, shift);
            }
            for (int i = -r; i <= 0; i++) {
                sumOut += channel(in, i, length, shift);
            }
            for (int i = 1; i <= r + 1; i++) {
                sumIn += channel(in, i, length, shift);
            }
            for (int x = 0; x < length; x++) {
                int value = (int) (sum / divisor);
                out[x] = (shift == 0 ? 0 : out[x]) | (value << shift);
                sum += sumIn - sumOut;
                sumOut += channel(in, x + 1, length, shift) - channel(in, x - r, length, shift);
                sumIn += channel(in, x + r + 2, length, shift) - channel(in, x + 1, length, shift);
            }
        }
    }

    private static int channel(int[] line, int index, int length, int shift) {
        int clamped = index < 0 ? 0 : (index >= length ? length - 1 : index);
        return (line[clamped] >>> shift) & 0xff;
    }
}
