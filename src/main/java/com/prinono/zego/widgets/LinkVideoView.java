/*
 * Holds one link member's video as a draggable frame. Its onTouchEvent tells a tap from a drag by
 * the system touch slop and reports both to a SmallVideoControlListener. Touch handling starts
 * only when both a listener and a member link are set; otherwise the frame behaves as a plain
 * FrameLayout. While dragging, the frame moves itself by the finger's raw offset from where the
 * press began.
 */
package com.prinono.zego.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.bralefen.bean.link.SlaveLink;
import com.bralefen.video_render.RenderItemInfo;
import com.bralefen.video_render.engine.TargetScreenSurface;

/** A link-mic member's video slot over the broadcast: it holds the member's link, can be dragged and tapped. */
public class LinkVideoView extends FrameLayout {
    /** The broadcast screen's side of the slots: their member's render items, drags and taps. */
    public interface SmallVideoControlListener {
        void onSeiMeta(String uid, int seiType, long timeStamp, byte[] raw);
        void onMicChanged(boolean active);
        void onMuteChanged(boolean mute);
        void onMirrorChanged(boolean isMirror);
        void onRenderItemChanged(String sn, String usign, RenderItemInfo.RenderType type);
        RenderItemInfo createRenderItem(String sn, String usign, String uid, boolean isBig, boolean isLeft);
        void onShowSlaveProfile(SlaveLink slaveLink);
        void onVideoViewMoved(LinkVideoView linkVideoView);
        void onVideoViewClick(LinkVideoView linkVideoView);
        void onDragStart();
        void onDragEnd();
        TargetScreenSurface getTargetScreenSurface();
    }

    private SmallVideoControlListener listener;
    private SlaveLink slaveLink;
    private int position;
    /**
     * These are the press's raw screen coordinates and the view's x and y at that moment; each
     * move is applied relative to them.
     */
    private float downX, downY, startX, startY;
    private boolean dragging;

    public LinkVideoView(Context context) {
        super(context);
    }

    public LinkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The slot's place among the slots (0: the anchor's own). */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setSmallVideoControlListener(SmallVideoControlListener listener) {
        this.listener = listener;
    }

    /** The member shown in this slot (null: empty). */
    public void setSlaveLink(SlaveLink link) {
        slaveLink = link;
    }

    public SlaveLink getSlaveLink() {
        return slaveLink;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Without a listener or a member, the event gets the default handling and no drag state is
        // recorded.
        if (listener == null || slaveLink == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the view moves during the drag, and view-local
                // coordinates would shift along with it.
                downX = e.getRawX();
                downY = e.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                // Returning true claims the gesture, so the later MOVE and UP events come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getRawX() - downX, dy = e.getRawY() - downY;
                // Example: with a slop of 8 px, a move of dx 6, dy 6 (distance about 8.5) starts
                // the drag, while dx 5, dy 5 (about 7.1) can still end as a tap.
                if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    listener.onDragStart();
                }
                if (dragging) {
                    // Once dragging, the view follows the finger's total offset from the press,
                    // and the listener hears of every new position.
                    setX(startX + dx);
                    setY(startY + dy);
                    listener.onVideoViewMoved(this);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // An UP that never passed the slop counts as a tap.
                if (dragging) {
                    listener.onDragEnd();
                } else {
                    listener.onVideoViewClick(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends a drag but never counts as a tap.
                if (dragging) {
                    dragging = false;
                    listener.onDragEnd();
                }
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }
}
