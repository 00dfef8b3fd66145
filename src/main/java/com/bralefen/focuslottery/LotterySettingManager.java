package com.bralefen.focuslottery;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.utils.NumberUtils;
import com.bralefen.utils.ToastUtils;
import com.lidroid.xutils.BaseBean;

/**
 * The host's follow-lottery panel: sets a lottery (prize, winners, minutes) and sends it, then keeps
 * whether one runs until it is drawn.
 */
public class LotterySettingManager {
    /** Shown when a lottery blocks another action (PK). */
    public static String lotteryTip = "A lottery is running";

    private Activity activity;
    private Dialog dialog;
    private TextView instruction;
    private boolean lotteryOpen;
    private String liveId;

    public LotterySettingManager(Activity activity) {
        this.activity = activity;
    }

    /** Opens the panel for the live. */
    public void show(String liveId) {
        this.liveId = liveId;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = build();
        }
        dialog.show();
    }

    private Dialog build() {
        Dialog d = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        instruction = new TextView(activity);
        final EditText prize = field("Prize", InputType.TYPE_CLASS_TEXT);
        final EditText num = field("Winners", InputType.TYPE_CLASS_NUMBER);
        final EditText minutes = field("Minutes", InputType.TYPE_CLASS_NUMBER);
        Button start = new Button(activity);
        start.setText("Start lottery");
        start.setOnClickListener(v -> submit(prize.getText().toString().trim(),
                NumberUtils.parseInt(num.getText().toString(), 0), NumberUtils.parseInt(minutes.getText().toString(), 0)));
        root.addView(instruction);
        root.addView(prize);
        root.addView(num);
        root.addView(minutes);
        root.addView(start);
        d.setContentView(root);
        return d;
    }

    private EditText field(String hint, int type) {
        EditText text = new EditText(activity);
        text.setHint(hint);
        text.setInputType(type);
        return text;
    }

    private void submit(String prize, int num, int minutes) {
        if (lotteryOpen) {
            ToastUtils.showToast(activity, lotteryTip);
            return;
        }
        if (TextUtils.isEmpty(prize) || num <= 0 || minutes <= 0) {
            ToastUtils.showToast(activity, "Set the prize, winners and minutes");
            return;
        }
        LotteryNetManager.create(liveId, prize, num, minutes, new ModelRequestListener<BaseBean>() {
            @Override
            public void onAsyncResponse(BaseBean bean) {
            }

            @Override
            public void onResponse(BaseBean bean) {
                onLotteryStarted();
                dismiss();
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, BaseBean bean) {
                if (activity != null) {
                    ToastUtils.showToast(activity, errmsg);
                }
            }
        });
    }

    /** The running lottery's instruction, shown at the panel's top. */
    public void showInstruction(String text) {
        if (instruction != null) {
            instruction.setText(text);
        }
    }

    /** A lottery of this live started (its sync or chat said so). */
    public void onLotteryStarted() {
        lotteryOpen = true;
    }

    /** The countdown reached the draw: no lottery runs any more. */
    public void onLotteryFinished() {
        lotteryOpen = false;
    }

    /** The result was shown: the panel is set from scratch next time. */
    public void reset() {
        lotteryOpen = false;
        dismiss();
        dialog = null;
    }

    public boolean isLotteryOpen() {
        return lotteryOpen;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Closes the panel and lets go of the screen. */
    public void release() {
        dismiss();
        dialog = null;
        activity = null;
        lotteryOpen = false;
    }
}
