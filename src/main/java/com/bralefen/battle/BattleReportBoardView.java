/*
 * Shows a battle report board as a full-size image under centred white text, with both views built
 * in code. setBoard picks the content by the board's runtime type: a BattleBoard loads its
 * background with a fallback and may recolour the text, and a PKBoard clears the image and writes
 * its badge and progress. Any other non-null board only makes the view visible and leaves the last
 * content shown.
 */
package com.bralefen.battle;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.engine.imageloader.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

/** The room's battle report board (in the play view's layout, id cee): a battle's text on its picture, or the PK's badge. */
public class BattleReportBoardView extends FrameLayout {
    private SimpleDraweeView imageView;
    private TextView textView;

    public BattleReportBoardView(Context context) {
        super(context);
        init(context);
    }

    public BattleReportBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The image is added first so that the text, added second, draws on top of it.
     */
    private void init(Context context) {
        imageView = new SimpleDraweeView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows board (a BattleBoard or a PKBoard); null hides the view. */
    public void setBoard(BattleReportBoard board) {
        setVisibility(board == null ? GONE : VISIBLE);
        if (board instanceof BattleBoard) {
            BattleBoard battle = (BattleBoard) board;
            FrescoImageLoader.getInstance().displayWithFallback(imageView, battle.getBg(), "battle");
            textView.setText(battle.getText());
            // The text colour stays on the TextView, so a BattleBoard without a font colour keeps
            // the previous colour; parseColor throws on a string it cannot read.
            if (!TextUtils.isEmpty(battle.getFontColor())) {
                textView.setTextColor(Color.parseColor(battle.getFontColor()));
            }
        } else if (board instanceof PKBoard) {
            PKBoard pk = (PKBoard) board;
            imageView.setImageURI((Uri) null);
            textView.setTextColor(Color.WHITE);
            // The casts truncate: badge "Gold" with haveCount 3.7 and totalCount 10 shows "Gold
            // 3/10".
            textView.setText(pk.getBadge() + " " + (int) pk.getHaveCount() + "/" + (int) pk.getTotalCount());
        }
    }
}
