package com.bralefen.detail.refactor.dialog;

/**
 * The watch page's more menu.
 */
public class WatchMoreDialog {

    /**
     * What the room does for each item of the more menu.
     */
    public interface OnWatchMoreClickListener {
        void onNobleInvisibleClick();

        void onLoginLayoutClick();

        void onOpenUrl(String url);

        void onPrivateMessageClick();

        void onTaskClick();

        void onRecordClick(boolean screenCap);

        void onLinkMicClick();

        void onMicManageClick();

        void onSettingsClick();

        void onMinimizeClick();

        void onBlockMessageClick();

        void onEquipmentClick();
    }
}
