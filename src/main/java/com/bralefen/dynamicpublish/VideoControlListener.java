/*
 * Listener type with no members, required as openVideoPublish's last argument.
 */
package com.bralefen.dynamicpublish;

public interface VideoControlListener {
}
