package com.bralefen.giftnew.manager.authorlist;

/** A user whose profile card the gift panel asks its host to show. */
public class ShowProfileBean {
}
