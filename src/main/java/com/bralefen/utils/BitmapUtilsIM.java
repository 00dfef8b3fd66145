package com.bralefen.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The small badges drawn next to a name in chat: the verification badge (by verified type) and
 * the tuhao medal (by level). Plain placeholders: a round badge whose colour tells the kind.
 */
public class BitmapUtilsIM {
    private static final int SIZE = 36;

    /** The badge of a verified type; null for none (0 or less). */
    public static Bitmap getVerifiedBitmap(int verifiedType) {
        return verifiedType <= 0 ? null : badge(Color.rgb(0x2E, 0x7D, 0xF6), verifiedType);
    }

    /** The icon-sized badge of a verified type (1000 for the official one); null for none. */
    public static Bitmap getVerifiedIconBitmap(int verifiedType) {
        return verifiedType <= 0 ? null : badge(verifiedType == 1000 ? Color.rgb(0xF5, 0x7C, 0x00) : Color.rgb(0x2E, 0x7D, 0xF6), verifiedType);
    }

    /** The tuhao medal of a level; null for none (0 or less). */
    public static Bitmap getTuHaoMedalBitmap(int level) {
        return level <= 0 ? null : badge(Color.rgb(0xE6, 0xB8, 0x4C), level);
    }

    private static Bitmap badge(int color, int number) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(SIZE / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(number % 100), SIZE / 2f, SIZE * 0.68f, paint);
        return bitmap;
    }
}
