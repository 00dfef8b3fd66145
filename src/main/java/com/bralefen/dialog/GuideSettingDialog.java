/*
 * Shows a notifications prompt built from the layout guide_setting_dialog. The texts and listener
 * are stored by the setters and only read in onCreate, so they must be set before the dialog is
 * first shown; later calls change nothing on screen. The two buttons pass taps to the
 * DismissListener, cancel to onCancel and confirm to onGoSetting, and neither button dismisses the
 * dialog itself.
 */
package com.bralefen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.ruzuo.hj.R;

/** Asks the user to turn notifications on in the system settings: go to settings, or cancel. */
public class GuideSettingDialog extends Dialog {
    public interface DismissListener {
        void onCancel();

        void onGoSetting();
    }

    /**
     * Held until onCreate copies them into the layout's TextViews; a value left null shows as
     * empty text.
     */
    private CharSequence title, content, subContent, cancelText, confirmText;
    private DismissListener listener;

    public GuideSettingDialog(Context context) {
        super(context);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setDismissListener(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_setting_dialog);
        ((TextView) findViewById(R.id.guide_setting_title)).setText(title);
        ((TextView) findViewById(R.id.guide_setting_content)).setText(content);
        ((TextView) findViewById(R.id.guide_setting_sub_content)).setText(subContent);
        TextView cancel = findViewById(R.id.guide_setting_cancel);
        cancel.setText(cancelText);
        // The listener is read when the button is tapped, not when the click handler is bound, so
        // it may be set after the dialog is created.
        cancel.setOnClickListener(v -> listener.onCancel());
        TextView confirm = findViewById(R.id.guide_setting_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(v -> listener.onGoSetting());
    }
}
