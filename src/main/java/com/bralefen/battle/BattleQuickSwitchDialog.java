/*
 * Shows a dialog with a title, a position, an avatar, a nickname and a score, all filled by
 * bindMessage, plus a close button and a switch button. Confirming hands the current user's id and
 * the bound message's banner_info to the registered BattleSwitchListener, then closes the dialog.
 * The constructor sets the content view and caches the widgets, so bindMessage and
 * setSwitchListener are called after construction and before the user taps switch.
 */
package com.bralefen.battle;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.engine.imageloader.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.base.CustomBaseDialog;
import com.bralefen.battle.model.BattlePushDialogMessage;
import com.bralefen.env.AppEnvLite;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.ToastUtils;
import com.bralefen.network.HttpUtilsLite;

public class BattleQuickSwitchDialog extends CustomBaseDialog {

    private SimpleDraweeView avatarView;
    private TextView scoreView;
    private TextView positionView;
    private TextView nicknameView;
    private TextView titleView;
    private BattlePushDialogMessage message;
    private BattleSwitchListener switchListener;

    public BattleQuickSwitchDialog(Context context) {
        super(context);

        setContentView(R.layout.k_);

        titleView = findViewById(R.id.dnl);
        positionView = findViewById(R.id.d9x);
        avatarView = findViewById(R.id.d9v);
        nicknameView = findViewById(R.id.d9y);
        scoreView = findViewById(R.id.d9w);

        findViewById(R.id.dmv).setOnClickListener(this);
        findViewById(R.id.dyt).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dmv:
                dismiss();
                break;
            case R.id.dyt:
                // Without a network the switch is dropped: a toast is shown and the dialog closes
                // without calling the listener, which stays registered.
                if (!HttpUtilsLite.isNetworkAvailable(AppEnvLite.getContext())) {
                    ToastUtils.showToast(AppEnvLite.getContext(), AppEnvLite.getContext().getResources().getString(R.string.cqy));
                    dismiss();
                    return;
                }
                // The listener is cleared after one call, so a second tap before the dialog is
                // gone cannot switch twice. A message must be bound by then, since its banner_info
                // is read.
                if (switchListener != null) {
                    String uid = UserUtilsLite.getUserId();
                    switchListener.onSwitch(uid, message.banner_info);
                    switchListener = null;
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * A null message is ignored and leaves any earlier message and texts in place; each widget is
     * null-checked before it is filled.
     */
    public void bindMessage(BattlePushDialogMessage message) {

        if (message == null) {
            return;
        }
        this.message = message;

        if (titleView != null){
            titleView.setText(message.text);
        }

        if (positionView != null){
            positionView.setText(String.valueOf(message.pos_str));
        }

        if (avatarView != null) {
            FrescoImageLoader.getInstance().displayWithFallback(avatarView, message.avatar, "user_avatar");
        }

        if (nicknameView != null){
            nicknameView.setText(message.nickname);
        }

        if (scoreView != null){
            scoreView.setText(message.score);
        }

    }

    public void setSwitchListener(BattleSwitchListener listener){
        this.switchListener = listener;
    }

    /**
     * Receives the current user's id from UserUtilsLite and the banner_info of the bound message.
     */
    public interface BattleSwitchListener {
        void onSwitch(String uid, String bannerInfo);

    }

}
