package com.bralefen.bean.event;

/** Posted when the daily share dot was dismissed, so the share buttons redraw it. */
public class RefreshShareTreasureBoxDot {
}
