package com.bralefen.manager;

/**
 * The chat (IM) part of the app's preference accessors, which PreferenceManager extends. Its
 * accessors come with the chat screens that call them.
 */
public class PreferenceManagerIM {
}
