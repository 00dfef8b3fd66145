/*
 * A plain event object carrying a chat target string, with no behaviour.
 */
package com.bralefen.bean.event;

public class Go2ChatDetailEvent {
    public String chatTarget;
}
