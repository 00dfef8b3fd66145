package com.bralefen.imchat.api;

/** Whether the prompt to turn on the app's notifications is on screen (other guides wait while it is). */
public class OpenAppNotificationApi {
    private static final OpenAppNotificationApi INSTANCE = new OpenAppNotificationApi();
    public boolean showing;

    public static OpenAppNotificationApi getInstance() {
        return INSTANCE;
    }

    /**
     * After a follow: when the system keeps the app's notifications off, asks once whether to turn
     * them on (OK opens the app's notification settings). showing holds while the prompt is up.
     */
    public void checkOpenNotification(android.content.Context context) {
        if (context == null || showing || com.bralefen.utils.NotificationsUtils.isNotificationEnabled(context)) {
            return;
        }
        com.bralefen.dialog.CustomDialogNew dialog = new com.bralefen.dialog.CustomDialogNew(context);
        dialog.setContent(context.getString(cn.ruzuo.hj.R.string.h7_open_notification));
        dialog.setDismissListener(new com.bralefen.dialog.CustomDialogNew.DismissListener() {
            @Override
            public void Trigger(Object object) {
                showing = false;
            }

            @Override
            public void onCLickOk() {
                android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onClickCancel() {
            }
        });
        showing = true;
        dialog.show();
    }
}
