package com.bralefen.main.newuserhelper;

/** Hears the new-user action check: its action (may be null) and all_alert (1: every alert was shown already). */
public interface NewUserActionListener {
    void onAction(NewUserActionBean bean, int all_alert);
}
