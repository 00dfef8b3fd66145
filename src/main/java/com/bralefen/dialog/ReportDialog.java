/*
 * Builds the reasons list in code: one padded TextView per entry of the report_reasons array,
 * stacked vertically. Tapping a reason posts a report with the signed-in user's id, the reported
 * uid and the reason text, then dismisses at once. The server's answer arrives later and only
 * picks which toast is shown.
 */
package com.bralefen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.StringRequest;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Reports a user: the reasons to pick from; the one picked is sent to the server with the user,
 * and a toast says whether it was received.
 */
public class ReportDialog extends Dialog {
    public ReportDialog(Context context, final String uid) {
        super(context);
        setTitle(R.string.report_title);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // 16dp in whole pixels, truncated: at density 2.75 that is 44px, used on all four sides of
        // each reason.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (final String reason : context.getResources().getStringArray(R.array.report_reasons)) {
            TextView item = new TextView(context);
            item.setText(reason);
            item.setPadding(pad, pad, pad, pad);
            // Each click handler captures its own loop value, so the text sent is exactly the
            // array entry shown on that row.
            item.setOnClickListener(v -> {
                report(uid, reason);
                dismiss();
            });
            list.addView(item);
        }
        setContentView(list);
    }

    private void report(String uid, String reason) {
        // The dialog is dismissed right after the request is queued, so the toasts use the
        // application context rather than the dialog's.
        final Context context = getContext().getApplicationContext();
        StringRequest request = new StringRequest(HttpRequest.POST, HttpConstant.Profile.REPORT, new HttpListener<String>() {
            @Override
            public void onResponse(String response) {
                boolean ok;
                try {
                    // Success needs errno 0 in the JSON body; a missing errno reads as -1 and an
                    // unparsable body counts as failure, and both toast report_failed.
                    ok = new JSONObject(response).optInt("errno", -1) == 0;
                } catch (Exception e) {
                    ok = false;
                }
                ToastUtils.showToast(context, context.getString(ok ? R.string.report_done : R.string.report_failed));
            }

            @Override
            public void onFailure(HttpError error) {
                ToastUtils.showToast(context, context.getString(R.string.report_failed));
            }
        });
        request.addPostParameter("uid", UserUtilsLite.getUserId());
        request.addPostParameter("report_uid", uid);
        request.addPostParameter("reason", reason);
        HttpClient.addRequest(request);
    }
}
