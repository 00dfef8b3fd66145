/*
 * Draws a row of star bitmaps showing how many of a level's stars are held, out of the level's
 * total. setLevel must run first: it stores the held and total counts, loads the full, half and
 * empty bitmaps for the badge, and asks for a new layout and redraw. Until then onDraw draws
 * nothing and onMeasure sizes the view for the default of five stars. onMeasure fixes the width
 * from the total, and onDraw lays the stars out left to right from x = 0: full ones, then at most
 * one half star, then empty ones.
 */
package com.bralefen.pk.competition.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.ruzuo.hj.R;

import com.bralefen.bean.chat.PKCompetitionLevel;
import com.bralefen.utils.BitmapUtils;
import com.bralefen.utils.BitmapUtilsLite;
import com.bralefen.utils.DisplayUtils;

public class PKLevelRatingBar extends View {
    /**
     * Number of stars held; a fractional part is shown as one half star.
     */
    private float rating;
    /**
     * Total star count; it sets both the empty-star count and the measured width.
     */
    private float maxRating = 5;
    private Bitmap fullStarBitmap;
    private Bitmap halfStarBitmap;
    private Bitmap emptyStarBitmap;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PKLevelRatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKLevelRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        redPaint.setColor(0xFFFF0000);
    }

    public void setLevel(PKCompetitionLevel level) {
        maxRating = level.total_count;
        // 5星用14dp，其余16dp
        float ratingSize = maxRating == 5 ? 14f : 16f;
        // Example: a five-star level gets 14dp icons, so 5 × 14 = 70dp of stars sit inside the
        // 80dp width that onMeasure reserves.
        int starIconSize = DisplayUtils.dpToPx(ratingSize);
        rating = level.have_count;
        // Only badge ids 1 to 8 pick a bitmap set; any other id keeps the bitmaps from the
        // previous call, or leaves them null so nothing is drawn.
        switch (level.badge_id) {
            case 1:
                fullStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.brc), starIconSize);
                halfStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.brd), starIconSize);
                emptyStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.bre), starIconSize);
                break;
            case 2:
                fullStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.brf), starIconSize);
                halfStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.brg), starIconSize);
                emptyStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.brh), starIconSize);
                break;
            case 3:
                fullStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.bri), starIconSize);
                halfStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.brj), starIconSize);
                emptyStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.brk), starIconSize);
                break;
            case 4:
                fullStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.brl), starIconSize);
                halfStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.brm), starIconSize);
                emptyStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.brn), starIconSize);
                break;
            case 5:
                fullStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.bro), starIconSize);
                halfStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.brp), starIconSize);
                emptyStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.brq), starIconSize);
                break;
            case 6:
                fullStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.brr), starIconSize);
                halfStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.brs), starIconSize);
                emptyStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.brt), starIconSize);
                break;
            case 7:
                fullStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.bru), starIconSize);
                halfStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.brv), starIconSize);
                emptyStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.brw), starIconSize);
                break;
            case 8:
                fullStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.brx), starIconSize);
                halfStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.bry), starIconSize);
                emptyStarBitmap = BitmapUtils.scaleBitmap(BitmapUtilsLite.decodeResource(getContext(), R.drawable.brz), starIconSize);
                break;
        }
        // The width depends on maxRating, so a new layout is needed; invalidate then redraws with
        // the new bitmaps and counts.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All three bitmaps must be loaded. Before setLevel, or after an unknown badge id on the
        // first call, the view stays blank.
        if (fullStarBitmap != null && halfStarBitmap != null && emptyStarBitmap != null) {
            // 竖直方向居中
            int top = (getHeight() - fullStarBitmap.getHeight()) / 2;
            // 左侧实星数量
            int fullStarCount = (int) rating;
            // 之后半星数量
            int halfStarCount = rating - fullStarCount >= 0.000001f ? 1 : 0;
            // 剩余空心星数量
            int emptyStarCount = (int) (maxRating - rating);
            // Example: rating 2.5 of 5 gives 2 full stars, 1 half star and (int) 2.5 = 2 empty
            // ones; rating 3 gives 3 full, no half and 2 empty. A fraction under 0.000001 counts
            // as no half star.
            for (int i = 0; i < fullStarCount; i++) {
                // 左侧绘制实星
                canvas.drawBitmap(fullStarBitmap, i * fullStarBitmap.getWidth(), top, bitmapPaint);
            }
            if (halfStarCount > 0) {
                canvas.drawBitmap(halfStarBitmap, fullStarCount * fullStarBitmap.getWidth(), top, bitmapPaint);
            }
            // The count check does not depend on i, so either all empty stars are drawn or none
            // are: they appear only when full, half and empty counts together fit within the
            // integer total.
            for (int i = 0;
                 i < emptyStarCount && fullStarCount + emptyStarCount + halfStarCount <= (int) maxRating;
                 i++) {
                // Each empty star starts after the full stars and the optional half star, offset
                // by the widths of the bitmaps already placed.
                canvas.drawBitmap(emptyStarBitmap, fullStarCount * fullStarBitmap.getWidth() + halfStarCount * halfStarBitmap.getWidth() + i * emptyStarBitmap.getWidth(), top, bitmapPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width spec is ignored: the width is always exactly the total times 16dp,
        // and the cast applies to maxRating alone, truncating a fractional total. The height
        // follows the parent.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) maxRating * DisplayUtils.dpToPx(16.0f), MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
