/*
 * Lets a listener hear when a popup, named by its view id, is shown or dismissed.
 */
package com.bralefen.h5plugin;

/**
 * Popup事件观察者接口
 */
public interface PopupViewObserver {
    void onPopupShow(String viewId);
    
    void onPopupDismiss(String viewId);
}
