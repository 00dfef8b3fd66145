package com.bralefen.user;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.bean.AuchorMeBean;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequestListener;
import com.engine.utils.JSONUtils;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The signed-in user's requests to the user server.
 */
public class UserHttpManager {
    /** The errno given to onFailure when no reply was read: the call failed or the reply was not JSON. */
    public static final int ERRNO_NO_REPLY = -1;

    private static final UserHttpManager instance = new UserHttpManager();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UserHttpManager getInstance() {
        return instance;
    }

    /**
     * Fetches the signed-in user's own profile: posts the uid to USER_INFO and reads the reply's
     * data as an AuchorMeBean. With save, the profile is stored through UserUtils.saveProfile
     * before onResponse. A failed call, a non-zero errno or a reply without data goes to
     * onFailure.
     */
    public void request(final ModelRequestListener<AuchorMeBean> listener, final boolean save) {
        FormBody body = new FormBody.Builder().add("uid", UserUtilsLite.getUserId()).build();
        Request request = new Request.Builder().url(HttpConstant.Login.USER_INFO).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, ERRNO_NO_REPLY, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final AuchorMeBean bean;
                try {
                    JSONObject reply = new JSONObject(response.body().string());
                    int errno = reply.optInt("errno", ERRNO_NO_REPLY);
                    JSONObject data = reply.optJSONObject("data");
                    if (errno != 0 || data == null) {
                        fail(listener, errno, reply.optString("errmsg"));
                        return;
                    }
                    bean = JSONUtils.parseObject(AuchorMeBean.class, data.toString());
                } catch (Exception e) {
                    fail(listener, ERRNO_NO_REPLY, String.valueOf(e.getMessage()));
                    return;
                } finally {
                    response.close();
                }
                listener.onAsyncResponse(bean);
                mainHandler.post(() -> {
                    if (save && bean != null) {
                        UserUtils.saveProfile(bean);
                    }
                    listener.onResponse(bean);
                });
            }
        });
    }

    private void fail(final ModelRequestListener<AuchorMeBean> listener, final int errno, final String errmsg) {
        mainHandler.post(() -> listener.onFailure(new HttpError(errmsg, errno), errno, errmsg, null));
    }

    /**
     * Signs the user out after the server refused the session: the user's data leaves the
     * preferences (flag as UserUtils.clearUserData takes it).
     */
    public void logout(int flag) {
        UserUtils.clearUserData(flag);
    }
}
