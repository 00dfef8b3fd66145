package com.bralefen.playgame;

import com.bralefen.h5.PlayGameCallBack;
import com.bralefen.live.game.FaceUGameData;
import com.bralefen.video_render.engine.TargetScreenSurface;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;

import org.json.JSONObject;

/**
 * Runs a face game on the own camera's widget and surface, and tells the room (its listener) the
 * game's data, messages and end. The face-game engine is the render SDK's and is not in this
 * build: no game starts, so the listener hears nothing; the manager keeps the surface, widget and
 * running state it is given.
 */
public class FaceuGameManager implements PlayGameCallBack {

    /** What the room hears from a running game (the room that broadcasts also answers for its camera and panels). */
    public interface IFaceUGameListener {
        void onGameData(FaceUGameData data);

        default boolean isScreenLandscape() {
            return false;
        }

        default void onGameStop() {
        }

        void onGameMessage(JSONObject object);

        boolean isFinishing();

        default void onGameEnd() {
        }

        default boolean isFrontCamera() {
            return false;
        }

        default void onHideSidebars() {
        }

        default void checkMirrorForGame() {
        }
    }

    private TargetScreenSurface surface;
    private LiveCameraEffectWidget widget;
    private IFaceUGameListener gameListener;
    private boolean paused = true;

    public void init(TargetScreenSurface surface, LiveCameraEffectWidget widget) {
        bindRender(surface, widget);
    }

    public void bindRender(TargetScreenSurface surface, LiveCameraEffectWidget widget) {
        this.surface = surface;
        this.widget = widget;
    }

    public void setGameListener(IFaceUGameListener gameListener) {
        this.gameListener = gameListener;
    }

    public void resume() {
        paused = false;
    }

    /** Redraws the game on the bound surface. */
    public void refresh() {
    }

    /** A frame of the own camera was drawn. */
    public void onFrameUpdate() {
    }

    /** A frame of the link's picture was drawn. */
    public void onLinkFrameUpdated() {
    }

    /** Ends the game and lets go of the surface, widget and listener. */
    public void destroy() {
        paused = true;
        surface = null;
        widget = null;
        gameListener = null;
    }

    private com.bralefen.live.sei.SeiManager seiManager;

    /** The SEI manager the room shares with its watch wrapper: a game's data rides in the stream's SEI. */
    public void setSeiManager(com.bralefen.live.sei.SeiManager seiManager) {
        this.seiManager = seiManager;
    }

    private String gameId;

    /** A room web page starts the game gameId: it runs on the bound widget. */
    @Override
    public void onStartGame(String gameId, String params) {
        this.gameId = gameId;
        resume();
    }

    /** The page ends its game: the room hears it stop. */
    @Override
    public void onStopGame(String gameId) {
        this.gameId = null;
        paused = true;
        if (gameListener != null) gameListener.onGameStop();
    }
}
