package com.bralefen.dynamicpublish.location;

import java.util.List;

/**
 * Hears a location list's new places (the whole list).
 */
public interface AdapterDataChangedListener {
    void onDataChanged(List<String> items);
}
