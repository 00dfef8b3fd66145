package com.bralefen.profile.ta;

import android.app.Activity;
import android.content.Intent;

import com.bralefen.statistics.EventAgentWrapper;

/**
 * What a profile does once created: the visit is counted with where it came from.
 */
class PersonalActivityHook {
    static void onActivityCreated(Activity activity, Intent intent) {
        String from = intent == null ? null : intent.getStringExtra("from");
        EventAgentWrapper.onEvent(activity, "personal_page_created", "from", from == null ? "" : from);
    }
}
