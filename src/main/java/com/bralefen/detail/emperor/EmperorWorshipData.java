package com.bralefen.detail.emperor;

import com.bralefen.bean.AuchorBean;

import java.util.Map;

/**
 * One worship banner: the emperor (author), the text inviting the viewer to worship him, how
 * many seconds it stays, and the parameters the worship request sends (emperorUid, liveId; null
 * for the emperor's own banner).
 */
public class EmperorWorshipData {
    public final String emperorWorshipText;
    public final AuchorBean author;
    public final int showTime;
    public final Map<String, String> params;

    public EmperorWorshipData(String emperorWorshipText, AuchorBean author, int showTime, Map<String, String> params) {
        this.emperorWorshipText = emperorWorshipText;
        this.author = author;
        this.showTime = showTime;
        this.params = params;
    }

    @Override
    public String toString() {
        return "EmperorWorshipData{text=" + emperorWorshipText + ", uid=" + (author == null ? null : author.getUid())
                + ", showTime=" + showTime + ", params=" + params + '}';
    }
}
