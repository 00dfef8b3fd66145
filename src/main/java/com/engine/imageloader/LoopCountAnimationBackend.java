/*
 * Wraps a Fresco animation backend, leaving other calls to the delegate base class while
 * getLoopCount reports the fixed count given at construction instead of the wrapped backend's.
 */
package com.engine.imageloader;

import androidx.annotation.Nullable;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;

public class LoopCountAnimationBackend extends AnimationBackendDelegate {

    private int loopCount;

    public LoopCountAnimationBackend(
            @Nullable AnimationBackend animationBackend,
            int loopCount) {
        super(animationBackend);
        this.loopCount = loopCount;
    }

    @Override
    public int getLoopCount() {
        return loopCount;
    }
}
