package com.bralefen.dynamicpublish.utils;

/**
 * Listener type accepted by PublishTask.setProgressListener; declares no methods.
 */
public interface PublishProgressListener {
}
