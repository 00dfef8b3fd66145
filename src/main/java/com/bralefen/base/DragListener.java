package com.bralefen.base;

/** Hears a draggable view's gesture: it starts, moves, and ends. */
public interface DragListener {
    void onDragStart();

    void onDragging();

    void onDragEnd();
}
