package com.bralefen.env;

/** The layers of the room's render surface, bottom first: a widget's z-order is its ordinal. */
public enum WidgetZorder {
    main_video, mount
}
