/*
 * Fetches the audio live's backgrounds from the server and lists them as text rows in a dialog.
 * The static factory builds the dialog and starts the request at once. When the response arrives,
 * the rows are built, and the row matching the current background is marked. Tapping a row records
 * it as current, tells the listener and closes the dialog. The dismiss hook then reports the
 * close.
 */
package com.bralefen.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.detail.refactor.livefeature.proom.bean.PRoomBackgroundBean;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;

/** The audio live's backgrounds (/live/backgrounds) to choose from; the current one is marked. */
public class PLiveChooseBackgroundsDialog extends Dialog {
    static final String BACKGROUNDS = "https://" + HttpConstant.apiHost + "/live/backgrounds";

    private final LinearLayout list;
    private final PLiveChooseBackgroundListener listener;
    private PRoomBackgroundBean current;

    /**
     * Loading starts here, before the caller shows the dialog, so the rows may be filled in after
     * it is already on screen.
     */
    public static PLiveChooseBackgroundsDialog create(Activity activity, String liveId, PLiveChooseBackgroundListener listener, PRoomBackgroundBean current) {
        PLiveChooseBackgroundsDialog dialog = new PLiveChooseBackgroundsDialog(activity, listener, current);
        dialog.load(liveId);
        return dialog;
    }

    private PLiveChooseBackgroundsDialog(Activity activity, PLiveChooseBackgroundListener listener, PRoomBackgroundBean current) {
        super(activity);
        this.listener = listener;
        this.current = current;
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
        // This runs on every dismissal, so onCloseDialog follows a choice and also a close with no
        // choice.
        setOnDismissListener(d -> {
            if (listener != null) {
                listener.onCloseDialog();
            }
        });
    }

    private void load(String liveId) {
        ModelRequest<PRoomBackgroundBean[]> request = new ModelRequest<>(HttpRequest.GET, BACKGROUNDS, new ModelRequestListener<PRoomBackgroundBean[]>() {
            @Override
            public void onAsyncResponse(PRoomBackgroundBean[] beans) {
            }

            @Override
            public void onResponse(PRoomBackgroundBean[] beans) {
                show(beans);
            }

            // On failure no rows are added, and the dialog stays empty.
            @Override
            public void onFailure(HttpError error, int errno, String errmsg, PRoomBackgroundBean[] beans) {
            }
        });
        request.addGetParameter("liveid", liveId);
        HttpClient.addRequest(request);
    }

    private void show(PRoomBackgroundBean[] beans) {
        // Clearing first means a repeated response replaces the rows instead of adding to them.
        list.removeAllViews();
        for (final PRoomBackgroundBean bean : beans == null ? new PRoomBackgroundBean[0] : beans) {
            TextView line = new TextView(getContext());
            // Rows match by id only, with both ids non-null: a current id of "7" marks the bean
            // with id "7" as "* name".
            boolean chosen = current != null && bean.id != null && bean.id.equals(current.id);
            line.setText((chosen ? "* " : "") + bean.name);
            line.setOnClickListener(v -> {
                // Current is set and the listener told before dismiss(), so onBackgroundSelected
                // always comes before onCloseDialog.
                current = bean;
                if (listener != null) {
                    listener.onBackgroundSelected(bean);
                }
                dismiss();
            });
            list.addView(line);
        }
    }
}
