package com.bralefen.link;

import com.bralefen.bean.link.SlaveLink;

/** A link event that came while the multi-PK layout was busy, kept to be handled once it is free. */
public class LinkWaitEvent {
    /** Whether the link is a multi link. */
    public boolean multi;
    /** The link the anchor was invited to (an invited prepare), or null. */
    public SlaveLink slaveLink;
    /** Whether the anchor applied for the link (false: accepted an invite). */
    public boolean isApply = true;
    /** The link that was started. */
    public SlaveLink link;
}
