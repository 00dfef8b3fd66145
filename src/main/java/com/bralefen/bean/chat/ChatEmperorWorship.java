package com.bralefen.bean.chat;

import com.bralefen.bean.AuchorBean;

/**
 * The emperor entered the room: viewers are invited to worship him for a reward. The emperor
 * himself sees his own banner (contentEmperor) after delay seconds when showEmperor is set;
 * the others see contentUser. The banner stays showTime seconds.
 */
public class ChatEmperorWorship extends BaseChat {
    public AuchorBean userInfo;
    public boolean showEmperor;
    public int delay;
    public int showTime;
    public String contentUser;
    public String contentEmperor;
}
