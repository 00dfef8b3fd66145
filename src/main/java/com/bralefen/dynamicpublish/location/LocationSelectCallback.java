package com.bralefen.dynamicpublish.location;

/**
 * Hears the place picked from a location list: its name and row.
 */
public interface LocationSelectCallback {
    void onLocationSelected(String location, int position);
}
