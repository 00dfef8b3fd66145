package com.bralefen.gesturemagic.manager;

import com.bralefen.gesturemagic.info.FenleiArr;
import com.bralefen.video_render.GestureTransferInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's gesture magic: the gestures offered, the one chosen (with its factor) and whether
 * its detection runs.
 */
public class GestureManager {
    private static final GestureManager INSTANCE = new GestureManager();
    private final List<FenleiArr> gestureList = new ArrayList<>();
    private FenleiArr gesture;
    private int factor;
    private boolean active;
    private OnGestureState onGestureState;

    /** Hears the gestures the detection finds. */
    public interface OnGestureState {
        void onStateUpdate(List<GestureTransferInfo> infoList);
    }

    public static GestureManager getInstance() {
        return INSTANCE;
    }

    public List<FenleiArr> getGestureList() {
        return gestureList;
    }

    /** The gesture chosen, or null to choose none. */
    public void setGesture(int factor, FenleiArr gesture) {
        this.factor = factor;
        this.gesture = gesture;
    }

    public void setOnGestureState(OnGestureState onGestureState) {
        this.onGestureState = onGestureState;
    }

    public void start() {
        active = true;
    }

    public void stop() {
        active = false;
    }

    /** Stops the detection and forgets the gesture chosen. */
    public void reset() {
        stop();
        gesture = null;
        factor = 0;
    }

    public boolean isActive() {
        return active;
    }

    /** Whether the camera has to look for gestures: one is chosen. */
    public boolean isGestureFind() {
        return gesture != null;
    }

    /** Whether a found gesture may be drawn: one is chosen and the detection runs. */
    public boolean isCanSelect() {
        return active && gesture != null;
    }
}
