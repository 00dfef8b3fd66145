/*
 * Builds a vertical dialog in code with a title, the code text and a copy button. setCode stores
 * the code and shows it. Tapping the button puts that stored code on the clipboard as plain text,
 * shows a toast, then closes the dialog. setCode needs to run before the user can tap copy, since
 * a null code copies nothing.
 */
package com.bralefen.redpacket.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.ToastUtils;

import cn.ruzuo.hj.R;

/** Shows the code that grabs a world red packet; its button copies the code. */
public class WorldRedPacketCodeDialog extends Dialog {
    private final TextView codeView;
    /**
     * Kept apart from the view so the button copies exactly what setCode was given; it stays null
     * until then.
     */
    private String code;

    public WorldRedPacketCodeDialog(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = DisplayUtils.dpToPx(16);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText(R.string.world_red_packet_code_title);
        root.addView(title);
        codeView = new TextView(activity);
        root.addView(codeView);
        Button copy = new Button(activity);
        copy.setText(R.string.world_red_packet_code_copy);
        copy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // With no code set yet, or no clipboard service, nothing is copied and no toast shows,
            // but the dialog still closes.
            if (clipboard != null && code != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("code", code));
                ToastUtils.showToast(getContext(), getContext().getString(R.string.world_red_packet_code_copied));
            }
            dismiss();
        });
        root.addView(copy);
        setContentView(root);
    }

    public void setCode(String code) {
        this.code = code;
        codeView.setText(code);
    }
}
