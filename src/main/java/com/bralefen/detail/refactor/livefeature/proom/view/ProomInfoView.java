/*
 * Inflates the party room's top bar into this LinearLayout and sets the room name shown on it.
 */
package com.bralefen.detail.refactor.livefeature.proom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ruzuo.hj.R;

/** The party room's bar at the top of the room: the room's name. */
public class ProomInfoView extends LinearLayout {
    private final TextView roomName;

    public ProomInfoView(Context context) {
        // Calls the two-argument constructor, so views made in code inflate the same layout.
        this(context, null);
    }

    public ProomInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the layout as this view's children, which findViewById needs
        // below.
        LayoutInflater.from(context).inflate(R.layout.proom_info_view, this, true);
        roomName = findViewById(R.id.proom_room_name);
    }

    public void setRoomName(String name) {
        roomName.setText(name);
    }
}
