package com.bralefen.nearby;

/**
 * Where the nearby module finds the app's side of it.
 */
public final class InjectHelper {
    public static final InjectHelper INSTANCE = new InjectHelper();

    private NearbyInterface nearbyInterface;

    public void inject(NearbyInterface nearbyInterface) {
        this.nearbyInterface = nearbyInterface;
    }
}
