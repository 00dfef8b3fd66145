package com.bralefen.live.areacontroller;

/** The host's area controllers changed (posted on the event bus): type 0 their number now, 1 one more, 2 one fewer. */
public class AreaControllerStateBean {
    public int type;
    public int number;

    public AreaControllerStateBean(int type, int number) {
        this.type = type;
        this.number = number;
    }
}
