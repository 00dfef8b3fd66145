package com.bralefen.autoinvite;

import androidx.lifecycle.MutableLiveData;

/** The invite waiting for the live room (null: none). */
public class InviteLive extends MutableLiveData<AutoInvite> {
}
