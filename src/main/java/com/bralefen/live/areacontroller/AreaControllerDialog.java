/*
 * Builds a scrollable list of the host's area controllers, fetched from LIST_URL with the
 * signed-in user's uid. Each row has a remove button that posts to REMOVE_URL and drops its row on
 * success. A removal also posts an AreaControllerStateBean of type 2 on the default EventBus.
 */
package com.bralefen.live.areacontroller;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralefen.bean.AuchorBean;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.ToastUtils;
import com.lidroid.xutils.BaseBean;

import java.util.List;

import cn.ruzuo.hj.R;

/** The host's area controllers (the room's managers): listed from the server, each one removable. */
public class AreaControllerDialog {
    /** The host's area controllers: get uid; data is {list: [AuchorBean]}. */
    public static final String LIST_URL = "https://" + HttpConstant.HOST + "/live/areaControllers";
    /** Takes a user off the host's area controllers: post uid, target. */
    public static final String REMOVE_URL = "https://" + HttpConstant.HOST + "/live/areaController/remove";

    /** The reply of LIST_URL. */
    public static class ControllerList {
        /**
         * Filled from the reply and may be null, which onResponse treats like an empty list.
         */
        public List<AuchorBean> list;
    }

    private final Activity activity;
    private Dialog dialog;

    public AreaControllerDialog(Activity activity) {
        this.activity = activity;
    }

    /** Opens at the bottom and loads the list. */
    public void showDialog() {
        // A null or finishing activity opens nothing, so no dialog is built for it.
        if (activity == null || activity.isFinishing()) return;
        // Built on the first call only, so later calls reshow the same content and the list is not
        // fetched again while this object lives.
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(createContent(activity));
            if (dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /** The list's view, filled once the server answers (the landscape sidebar holds it too). */
    public static View createContent(Activity activity) {
        // Each call sends its own request, so each returned view loads its own list.
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(24, 24, 24, 24);
        TextView title = new TextView(activity);
        title.setText(R.string.lf2_area_title);
        list.addView(title);
        // Rows are added in onResponse, after this method has already returned the ScrollView;
        // onAsyncResponse does nothing.
        ModelRequest<ControllerList> request = new ModelRequest<>(0, LIST_URL, new ModelRequestListener<ControllerList>() {
            @Override
            public void onAsyncResponse(ControllerList bean) {
            }

            @Override
            public void onResponse(ControllerList bean) {
                if (bean == null || bean.list == null || bean.list.isEmpty()) {
                    // An empty or missing list reuses the title view for the empty text, so the
                    // original title no longer shows.
                    title.setText(R.string.lf2_area_empty);
                    return;
                }
                // Rows go below the title in the order the server returned them.
                for (AuchorBean user : bean.list) list.addView(row(activity, list, user));
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, ControllerList bean) {
                // On failure, a toast shows only if the server sent a message; the title stays and
                // no rows appear.
                if (!TextUtils.isEmpty(errmsg)) ToastUtils.showToast(activity, errmsg);
            }
        });
        request.addGetParameter("uid", UserUtilsLite.getUserId());
        HttpClient.addRequest(request);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        return scroll;
    }

    private static View row(Activity activity, LinearLayout list, AuchorBean user) {
        LinearLayout row = new LinearLayout(activity);
        TextView name = new TextView(activity);
        name.setText(user.getVerifiedName());
        // Zero width with weight 1 lets the name take the row's spare width, while the button
        // keeps its own size.
        row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button remove = new Button(activity);
        remove.setText(R.string.lf2_area_remove);
        // The button is never disabled, so each tap sends another remove request.
        remove.setOnClickListener(v -> {
            ModelRequest<BaseBean> request = new ModelRequest<>(1, REMOVE_URL, new ModelRequestListener<BaseBean>() {
                @Override
                public void onAsyncResponse(BaseBean bean) {
                }

                @Override
                public void onResponse(BaseBean bean) {
                    // The row goes only after the server accepts; a failure leaves it in place and
                    // only toasts.
                    list.removeView(row);
                    // Sent with number 0; the bean's own doc calls type 2 one controller fewer.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new AreaControllerStateBean(2, 0));
                }

                @Override
                public void onFailure(HttpError error, int errno, String errmsg, BaseBean bean) {
                    if (!TextUtils.isEmpty(errmsg)) ToastUtils.showToast(activity, errmsg);
                }
            });
            request.addPostParameter("uid", UserUtilsLite.getUserId());
            // target is this row's user; uid is the signed-in user's id.
            request.addPostParameter("target", user.uid);
            HttpClient.addRequest(request);
        });
        row.addView(remove);
        return row;
    }
}
