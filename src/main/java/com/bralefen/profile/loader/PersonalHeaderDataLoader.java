/*
 * Fetches one user's profile header as an AuchorBean. load reads the current uid, POSTs it
 * together with the viewer's own id, and reports the parsed bean or the failure to the listener
 * given at construction. reset changes only the uid that later load calls send.
 */
package com.bralefen.profile.loader;

import com.bralefen.bean.AuchorBean;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.user.UserUtilsLite;

/**
 * Loads the header of a user's profile (PROFILE_INFO: the user, whether the viewer follows them,
 * their counts) and tells its listener on the main thread.
 */
public class PersonalHeaderDataLoader {
    public interface LoadPersonalHeaderDataListener {
        void onLoadSuccess(AuchorBean aucharBean);

        void onLoadFailed();
    }

    private String uid;
    /**
     * Called without a null check, so the constructor needs a non-null listener.
     */
    private final LoadPersonalHeaderDataListener listener;

    public PersonalHeaderDataLoader(String uid, LoadPersonalHeaderDataListener listener) {
        this.uid = uid;
        this.listener = listener;
    }

    /** Loads another user's header from now on. */
    public void reset(String uid) {
        // A load already sent keeps the uid it was sent with.
        this.uid = uid;
    }

    public void load() {
        ModelRequest<AuchorBean> request = new ModelRequest<>(HttpRequest.POST, HttpConstant.Profile.PROFILE_INFO,
                new ModelRequestListener<AuchorBean>() {
                    @Override
                    public void onAsyncResponse(AuchorBean bean) {
                    }

                    @Override
                    public void onResponse(AuchorBean bean) {
                        listener.onLoadSuccess(bean);
                    }

                    @Override
                    public void onFailure(HttpError error, int errno, String errmsg, AuchorBean bean) {
                        listener.onLoadFailed();
                    }
                });
        request.addPostParameter("uid", uid);
        // The viewer's id goes with the request next to the profile's uid, so the answer can say
        // whether this viewer follows the user.
        request.addPostParameter("myuid", UserUtilsLite.getUserId());
        HttpClient.addRequest(request);
    }
}
