package com.bralefen.main.message.kefu;

/**
 * The customer service's messages changed; the session list reloads on it.
 */
public class KefuBean {
}
