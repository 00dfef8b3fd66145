package com.bralefen.battle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The room's battle report board (in the play view's layout, id cee). */
public class BattleReportBoardView extends FrameLayout {

    public BattleReportBoardView(Context context) {
        super(context);
    }

    public BattleReportBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
