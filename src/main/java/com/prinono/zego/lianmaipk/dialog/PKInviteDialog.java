/*
 * Shows a dialog asking whether to accept another anchor's link-PK invite. The dialog's OK and
 * cancel buttons reach an optional InvitedListener as onAccept or onRefuse through the dialog's
 * dismiss listener.
 */
package com.prinono.zego.lianmaipk.dialog;

import android.content.Context;

import com.bralefen.bean.link.SlaveLink;
import com.bralefen.dialog.CustomDialogNew;

import cn.ruzuo.hj.R;

/** Another anchor invites this one to a link PK: accept or refuse, told to the listener. */
public class PKInviteDialog extends CustomDialogNew {
    public interface InvitedListener {
        void onAccept();

        void onRefuse();
    }

    public PKInviteDialog(Context context, SlaveLink inviter, final InvitedListener listener) {
        super(context);
        // A null inviter or guest gives an empty name, so the invite tip is still formatted.
        String name = inviter == null || inviter.guest == null ? "" : inviter.guest.getVerifiedName();
        setContent(context.getString(R.string.pk_invite_tip, name));
        setOkText(context.getString(R.string.pk_accept));
        setCancelText(context.getString(R.string.pk_refuse));
        // Touching outside does not close the dialog, so the choice is left to the two buttons.
        setCanceledOnTouchOutside(false);
        setDismissListener(new DismissListener() {
            @Override
            public void Trigger(Object object) {
            }

            @Override
            public void onCLickOk() {
                if (listener != null) {
                    listener.onAccept();
                }
            }

            @Override
            public void onClickCancel() {
                if (listener != null) {
                    listener.onRefuse();
                }
            }
        });
    }
}
