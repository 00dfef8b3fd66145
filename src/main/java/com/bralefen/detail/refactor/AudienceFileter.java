package com.bralefen.detail.refactor;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.chat.ChatAudiences;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** Cleans a room's audience snapshot before it is shown. */
public class AudienceFileter {
    /** Drops empty entries and repeats of one uid (the first one stays). */
    public static void filter(ChatAudiences chat) {
        if (chat == null || chat.audiences == null) {
            return;
        }
        Set<String> seen = new HashSet<>();
        for (Iterator<AuchorBean> it = chat.audiences.iterator(); it.hasNext(); ) {
            AuchorBean bean = it.next();
            if (bean == null || !seen.add(String.valueOf(bean.uid))) {
                it.remove();
            }
        }
    }
}
