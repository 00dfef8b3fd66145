package com.bralefen.nearby;

/**
 * The app's side of the nearby module, handed to it at start through InjectHelper.
 */
public final class NearbyInterfaceImpl implements NearbyInterface {
    public static final NearbyInterfaceImpl INSTANCE = new NearbyInterfaceImpl();
}
