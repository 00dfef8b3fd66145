/*
 * Fetches the same list as AreaControllerDialog from LIST_URL for the signed-in user. Only its
 * size is posted, as a type 0 AreaControllerStateBean on the default EventBus.
 */
package com.bralefen.live.areacontroller;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.user.UserUtilsLite;

import org.greenrobot.eventbus.EventBus;

/** Loads how many area controllers the host has and tells the live screen (AreaControllerStateBean). */
public class AreaControllerManager {
    /**
     * One shared instance with no fields of its own, so every call works independently and posts
     * its own result.
     */
    private static final AreaControllerManager INSTANCE = new AreaControllerManager();

    public static AreaControllerManager getInstance() {
        return INSTANCE;
    }

    /** Asks the server for the host's area controllers; their number is posted once it answers. */
    public void loadControllers() {
        ModelRequest<AreaControllerDialog.ControllerList> request = new ModelRequest<>(0, AreaControllerDialog.LIST_URL,
                new ModelRequestListener<AreaControllerDialog.ControllerList>() {
                    @Override
                    public void onAsyncResponse(AreaControllerDialog.ControllerList bean) {
                    }

                    @Override
                    public void onResponse(AreaControllerDialog.ControllerList bean) {
                        // A null reply or null list posts 0, the same as an empty list; for
                        // example, a reply with three controllers posts number 3.
                        EventBus.getDefault().post(new AreaControllerStateBean(0, bean == null || bean.list == null ? 0 : bean.list.size()));
                    }

                    // Failure posts nothing, so no count goes out for that call.
                    @Override
                    public void onFailure(HttpError error, int errno, String errmsg, AreaControllerDialog.ControllerList bean) {
                    }
                });
        request.addGetParameter("uid", UserUtilsLite.getUserId());
        HttpClient.addRequest(request);
    }
}
