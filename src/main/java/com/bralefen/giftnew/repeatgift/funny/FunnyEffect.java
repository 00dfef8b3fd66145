/*
 * Hands out reusable effect objects: obtain() takes one from a synchronized pool of up to five and
 * creates a new one when the pool is empty.
 */
package com.bralefen.giftnew.repeatgift.funny;

import androidx.core.util.Pools;

public class FunnyEffect {

    private static final Pools.SynchronizedPool<FunnyEffect> pool = new Pools.SynchronizedPool<>(5);

    private FunnyEffect() {
    }

    public static FunnyEffect obtain() {
        FunnyEffect effect = pool.acquire();
        if (effect == null) {
            effect = new FunnyEffect();
        }
        return effect;
    }
}
