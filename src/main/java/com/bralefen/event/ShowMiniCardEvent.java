package com.bralefen.event;

import com.bralefen.bean.AuchorBean;

/** Posted on the app's bus to show a user's mini profile card in the live room. */
public class ShowMiniCardEvent {
    public AuchorBean user;

    public ShowMiniCardEvent(AuchorBean user) {
        this.user = user;
    }
}
