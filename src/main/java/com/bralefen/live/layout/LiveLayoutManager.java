/*
 * Keeps one LiveLayoutBase per LayoutType, created on first use, and the type in use, which starts
 * as the portrait layout. Switching type carries the old layout's datas over to a new layout that
 * has none and refreshes it. It then tells every listener whether the overlay shows, which is true
 * only for LAND_SPLIT_EQUAL.
 */
package com.bralefen.live.layout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The room's video layouts, one for each type, and the type in use. A change of type tells the listeners
 * whether the layout's own overlay shows (the landscape split does).
 */
public class LiveLayoutManager {
    public enum LayoutType { PORTAL_DIFFERENT_SIZE, LAND_SPLIT_EQUAL }

    public interface LayoutChangeListener {
        void onOverlayStateChanged(boolean show);
    }

    /**
     * The EnumMap holds at most one layout per type, and getLayout fills it on first use.
     */
    private final Map<LayoutType, LiveLayoutBase> layouts = new EnumMap<>(LayoutType.class);
    private final List<LayoutChangeListener> listeners = new ArrayList<>();
    private LayoutType layoutType = LayoutType.PORTAL_DIFFERENT_SIZE;

    public LiveLayoutBase getLayout(LayoutType type) {
        LiveLayoutBase layout = layouts.get(type);
        if (layout == null) {
            layout = new LiveLayoutBase(type);
            layouts.put(type, layout);
        }
        return layout;
    }

    public LiveLayoutBase getCurrentLayout() {
        return getLayout(layoutType);
    }

    public LayoutType getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(LayoutType type) {
        // A null or unchanged type does nothing, so listeners hear only real changes.
        if (type == null || type == layoutType) {
            return;
        }
        // Read before layoutType changes, because getCurrentLayout follows that field.
        LiveLayoutDatas datas = getCurrentLayout().getDatas();
        layoutType = type;
        LiveLayoutBase layout = getCurrentLayout();
        if (layout.getDatas() == null) {
            layout.setDatas(datas);
        }
        layout.refreshLayout();
        // Iterating over a copy lets a listener add or replace listeners during the callback.
        for (LayoutChangeListener listener : new ArrayList<>(listeners)) {
            listener.onOverlayStateChanged(type == LayoutType.LAND_SPLIT_EQUAL);
        }
    }

    public void addLayoutChangeListener(LayoutChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The only listener from now on (null: none). */
    public void setLayoutChangeListener(LayoutChangeListener listener) {
        listeners.clear();
        addLayoutChangeListener(listener);
    }
}
