/*
 * Posts the new-user action check and reports its answer. requestNewUserAction sends uid,
 * firstlast and from to NEW_USER_ACTION, queues the request on HttpClient and parses bean.data in
 * onResponse. The action object, when present, becomes a NewUserActionBean, and all_alert is 0
 * when absent. The listener is called only from onResponse; failures never reach it.
 */
package com.bralefen.main.newuserhelper;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.engine.utils.JSONUtils;
import com.lidroid.xutils.BaseBean;

import org.json.JSONObject;

/** Asks which new-user action a place (live_room, ...) offers the user now, and hands it to the listener. */
public class NewHelper {
    /** Post uid, firstlast (1: the first or last time there), from; answers all_alert and the action. */
    public static final String NEW_USER_ACTION = "https://" + HttpConstant.HOST + "/user/newUserAction";
    /**
     * This is an eager singleton that holds no state, so one instance serves every caller.
     */
    private static final NewHelper INSTANCE = new NewHelper();

    public static NewHelper getInstance() {
        return INSTANCE;
    }

    public void requestNewUserAction(String uid, int firstlast, String from, NewUserActionListener listener) {
        ModelRequest<BaseBean> request = new ModelRequest<>(1, NEW_USER_ACTION, new ModelRequestListener<BaseBean>() {
            @Override
            public void onAsyncResponse(BaseBean bean) {
            }

            @Override
            public void onResponse(BaseBean bean) {
                try {
                    // A null or malformed data string throws here. The catch below only prints it,
                    // so the listener is not called.
                    JSONObject data = new JSONObject(bean.data);
                    JSONObject action = data.optJSONObject("action");
                    listener.onAction(action == null ? null : JSONUtils.parseObject(NewUserActionBean.class, action.toString()), data.optInt("all_alert"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, BaseBean bean) {
            }
        });
        request.addPostParameter("uid", uid);
        request.addPostParameter("firstlast", String.valueOf(firstlast));
        request.addPostParameter("from", from);
        HttpClient.addRequest(request);
    }
}
