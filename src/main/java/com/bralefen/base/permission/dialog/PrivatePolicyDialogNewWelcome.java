package com.bralefen.base.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.ruzuo.hj.R;

/**
 * The privacy policy dialog: the policy text, a link to the full policy and two buttons. Agree
 * and disagree close it and tell the DismissListener (onClickOk, onClickCancel); the link tells
 * it onTrigger with the link's view. Only the buttons close it: back and outside taps don't.
 */
public class PrivatePolicyDialogNewWelcome extends Dialog {

    public interface DismissListener {
        void onClickOk();

        void onTrigger(Object o);

        void onClickCancel();
    }

    private final boolean termsAgreed;
    private final boolean skipDialog;
    private final String confirmText;
    private DismissListener dismissListener;

    /**
     * @param termsAgreed the user agreed to an earlier version: the text tells of an update
     *                    rather than welcoming a first start
     * @param skipDialog  the build takes the policy as agreed without asking: show() reports
     *                    agreement at once and shows nothing
     * @param confirmText the agree button's text
     */
    public PrivatePolicyDialogNewWelcome(Context context, boolean termsAgreed, boolean skipDialog,
                                         String confirmText) {
        super(context, R.style.private_policy_dialog);
        this.termsAgreed = termsAgreed;
        this.skipDialog = skipDialog;
        this.confirmText = confirmText;
        setCancelable(false);
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_policy_dialog_new_welcome);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView content = (TextView) findViewById(R.id.private_policy_content);
        content.setText(termsAgreed ? R.string.private_policy_updated : R.string.private_policy_welcome);
        Button ok = (Button) findViewById(R.id.private_policy_ok);
        ok.setText(confirmText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dismissListener != null) {
                    dismissListener.onClickOk();
                }
            }
        });
        findViewById(R.id.private_policy_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dismissListener != null) {
                    dismissListener.onClickCancel();
                }
            }
        });
        findViewById(R.id.private_policy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissListener != null) {
                    dismissListener.onTrigger(v);
                }
            }
        });
    }

    @Override
    public void show() {
        if (skipDialog) {
            if (dismissListener != null) {
                dismissListener.onClickOk();
            }
            return;
        }
        super.show();
    }
}
