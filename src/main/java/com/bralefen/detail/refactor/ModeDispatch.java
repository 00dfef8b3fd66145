/*
 * Routes queued chat messages to whichever layout dispatch is current, a game one or a live one,
 * and keeps the display state that outlives swaps between them. setGameMode builds a GameDispatch
 * or LiveDispatch around the shared modeListener, and getMessageManager hooks dispatchListener
 * into the message manager. The listener drains each queue up to a limit into that layout. Display
 * changes arrive either from the layout through modeListener or from setModeActive, and both show
 * the watches guide when the layout becomes displayed and the guide is not yet shown. release
 * drops the layout and listeners, while detachLayout only unhooks the manager.
 */
package com.bralefen.detail.refactor;

import android.util.Log;

import com.engine.logfile.LogManagerLite;
import com.bralefen.bean.chat.BaseChat;
import com.bralefen.bean.chat.BaseChatText;
import com.bralefen.bean.chat.ChatGift;
import com.bralefen.bean.chat.i.IJoinQuit;
import com.bralefen.detail.refactor.gamefeature.GameDispatch;
import com.bralefen.detail.refactor.livefeature.LiveDispatch;
import com.bralefen.manager.HandleMessageDispatchManager;
import com.bralefen.manager.OnDispatchListener;
import com.bralefen.views.live.WatchesGuideView;

import java.util.Queue;
import java.util.Set;

public class ModeDispatch {
    /**
     * Holds the display flag apart from the layout, so a layout built later by setGameMode starts
     * with the same visibility.
     */
    private ModeData modeData = new ModeData();

    private LayoutDispatchBase layoutDispatch;

    private HandleMessageDispatchManager messageManager = new HandleMessageDispatchManager();
    /**
     * Null means no type is ignored; only high-priority dispatch consults it.
     */
    private Set<Integer> ignoredTypes;

    /**
     * Passed into every layout dispatch that setGameMode builds, so the layout can report display
     * changes back here.
     */
    private ModeListener modeListener = new ModeListener() {
        @Override
        public void onDisplayChanged(boolean isDisPlay) {
            // Stops when modeData does not accept the update or no layout exists, so the layout
            // and the guide are touched only after an accepted change.
            if (!modeData.updateDisplay(isDisPlay) || layoutDispatch == null) return;
            layoutDispatch.setDisplay(modeData.isDisplay());
            if (modeData.isDisplay()) {
                WatchesGuideView.loadGuideState();
                if (!WatchesGuideView.isGuideShown()) {
                    layoutDispatch.showWatchesGuide();
                }
            }
        }
    };
    /**
     * Each method polls at most maxNum items and returns how many it took off, with null and
     * skipped entries counted. For example, a queue of 5 with maxNum 3 gives 3 polls, returns 3
     * and leaves 2. With no layout nothing is polled and 0 is returned.
     */
    private OnDispatchListener<Queue<BaseChat>> dispatchListener = new OnDispatchListener<Queue<BaseChat>>() {
        @Override
        public int dispatchChatTexts(Queue<BaseChat> queue, int maxNum) {
            int count = 0;
            if (layoutDispatch != null) {
                while (queue != null && queue.size() > 0 && count < maxNum) {
                    // The cast assumes this queue holds only BaseChatText; any other element type
                    // throws ClassCastException here.
                    BaseChatText text = (BaseChatText) queue.poll();
                    count++;
                    if (text == null) continue;
                    layoutDispatch.dispatchChatText(text);
                }
            }
            return count;
        }

        @Override
        public int dispatchGifts(Queue<BaseChat> queue, int maxNum) {
            int count = 0;
            if (layoutDispatch != null) {
                while (queue != null && queue.size() > 0 && count < maxNum) {
                    // Unlike the other queues, a null entry is handed on to dispatchGift
                    // unchanged.
                    ChatGift gift = (ChatGift) queue.poll();
                    count++;
                    layoutDispatch.dispatchGift(gift);
                }
            }
            return count;
        }

        @Override
        public int dispatchJoinQuits(Queue<BaseChat> queue, int maxNum) {
            int count = 0;
            if (layoutDispatch != null) {
                while (queue != null && queue.size() > 0 && count < maxNum) {
                    IJoinQuit joinQuit = (IJoinQuit) queue.poll();
                    count++;
                    if (joinQuit == null) continue;
                    layoutDispatch.dispatchJoinQuit(joinQuit);
                }
            }
            return count;
        }

        @Override
        public int dispatchHighPriority(Queue<BaseChat> queue, int maxNum) {
            int count = 0;
            if (layoutDispatch != null) {
                while (queue != null && queue.size() > 0 && count < maxNum) {
                    BaseChat chat = queue.poll();
                    count++;
                    if (chat == null) continue;
                    // Ignored types are logged and dropped, but they still use up one of the
                    // maxNum slots.
                    if (isIgnoredType(chat)) {
                        LogManagerLite.getInstance().logMessage("ModeDispatch", "dispatchHighPriority ignore msg type=" + chat.type + " _id=" + chat._id);
                        continue;
                    }
                    layoutDispatch.dispatchHighPriority(chat);
                }
            }
            return count;
        }

        @Override
        public void onDispatchEnd() {
            if (layoutDispatch != null) {
                layoutDispatch.onDispatchEnd();
            }
        }
    };

    /**
     * The layout is released before its reference is cleared. Calling getMessageManager afterwards
     * installs a null listener, because dispatchListener is null by then.
     */
    public void release() {
        if (layoutDispatch != null) {
            layoutDispatch.release();
        }
        layoutDispatch = null;
        modeListener = null;
        dispatchListener = null;
        if (messageManager != null) {
            messageManager.setDispatchListener(null);
        }
    }

    /**
     * The whole if/else hangs on the unbraced layout check, so nothing happens without a layout.
     * Activating only acts when hidden, and deactivating when already hidden calls onAlreadyHidden
     * instead.
     */
    public void setModeActive(boolean active) {
        if (layoutDispatch != null)
            if (active) {
                if (!modeData.isDisplay()) {
                    modeData.updateDisplay(true);
                    layoutDispatch.setDisplay(modeData.isDisplay());
                    WatchesGuideView.loadGuideState();
                    if (!WatchesGuideView.isGuideShown()) {
                        layoutDispatch.showWatchesGuide();
                    }
                }
            } else if (modeData.isDisplay()) {
                modeData.updateDisplay(false);
                layoutDispatch.setDisplay(modeData.isDisplay());
            } else {
                layoutDispatch.onAlreadyHidden();
            }
    }

    public HandleMessageDispatchManager getMessageManager() {
        // The listener is installed again on every call, which re-attaches the manager after
        // detachLayout removed it.
        messageManager.setDispatchListener(dispatchListener);
        return messageManager;
    }

    public LayoutDispatchBase getLayoutDispatch() {
        return layoutDispatch;
    }

    public boolean isModeActive() {
        return modeData.isDisplay();
    }

    boolean isIgnoredType(BaseChat chat) {
        if (ignoredTypes == null) return false;
        // chat.type is boxed to Integer for the set lookup.
        return ignoredTypes.contains(chat.type);
    }

    /**
     * Unlike release, this keeps the layout and both listeners, so getMessageManager can hook
     * everything back up later.
     */
    public void detachLayout(boolean active) {
        if (layoutDispatch != null) {
            layoutDispatch.detach(active);
        }
        if (messageManager != null) {
            messageManager.setDispatchListener(null);
        }
    }

    public void setGameMode(boolean isGame) {
        if (isGame) {
            // A new dispatch is built only when none exists or its mode differs; asking for the
            // same mode keeps the existing instance.
            if (layoutDispatch == null || layoutDispatch.getModeState() != ModeStateMatch.State.GAME) {
                layoutDispatch = new GameDispatch(modeListener);
                if (modeData != null) {
                    // The new layout takes the current display flag, so switching modes keeps
                    // visibility unchanged.
                    layoutDispatch.setDisplay(modeData.isDisplay());
                }
            }
        } else {
            if (layoutDispatch == null || layoutDispatch.getModeState() != ModeStateMatch.State.LIVE) {
                layoutDispatch = new LiveDispatch(modeListener);
                if (modeData != null) {
                    layoutDispatch.setDisplay(modeData.isDisplay());
                }
            }
        }
    }

    public void setIgnoredTypes(Set<Integer> types) {
        this.ignoredTypes = types;
    }

    public void setVideoLandscape(boolean isVideoLand) {
        Log.e("ModeDispatch", "setVideoLand = " + isVideoLand + " - " + layoutDispatch);

        if (layoutDispatch != null) {
            layoutDispatch.setVideoLand(isVideoLand);
        }
    }

    public void setWatchLandscape(boolean isWatchLand) {
        Log.e("ModeDispatch", "setWatchLand = " + isWatchLand + " - " + layoutDispatch);
        if (layoutDispatch != null) {
            layoutDispatch.setWatchLand(isWatchLand);
        }
    }

    public void refreshLayout() {
        if(layoutDispatch == null) return;
        getLayoutDispatch().refresh();
    }

    public void resumeLayout() {
        if (layoutDispatch != null) {
            layoutDispatch.resume();
        }
    }

    /** The view the mode's layouts are shown in (the room's page, or the float window's container when minimised). */
    private android.view.ViewGroup container;

    public void setContainer(android.view.ViewGroup container) {
        this.container = container;
    }

    /** The mode of the layout dispatch in use (live or game); null before setGameMode built one. */
    public ModeStateMatch.State getModeType() {
        // Returns null until setGameMode has run.
        return layoutDispatch == null ? null : layoutDispatch.getModeState();
    }
}
