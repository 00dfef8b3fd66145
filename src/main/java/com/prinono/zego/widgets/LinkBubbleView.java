package com.prinono.zego.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.bralefen.bean.link.SlaveLink;

/** A link-mic member's bubble on the broadcast (the member's name); a tap goes to its click listener. */
public class LinkBubbleView extends AppCompatTextView {
    private SlaveLink slaveLink;

    public LinkBubbleView(Context context) {
        super(context);
    }

    public LinkBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBubbleClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    /** The member the bubble shows (null hides it). */
    public void setSlaveLink(SlaveLink link) {
        slaveLink = link;
        setText(link == null || link.guest == null ? "" : link.guest.nickname);
        setVisibility(link == null ? GONE : VISIBLE);
    }

    public SlaveLink getSlaveLink() {
        return slaveLink;
    }
}
