/*
 * Delegates to the wrapped Fresco animation backend but answers getLoopCount with the value passed
 * to the constructor.
 */
package com.engine.imageloader;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;

public class LoopCountModifyingBackend extends AnimationBackendDelegate {

    private int loopCount;

    public LoopCountModifyingBackend(
            AnimationBackend animationBackend,
            int loopCount) {
        super(animationBackend);
        this.loopCount = loopCount;
    }

    @Override
    public int getLoopCount() {
        return loopCount;
    }
}
