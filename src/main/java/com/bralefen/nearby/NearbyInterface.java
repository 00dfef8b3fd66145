package com.bralefen.nearby;

/**
 * What the nearby module asks of the app around it.
 */
public interface NearbyInterface {
}
