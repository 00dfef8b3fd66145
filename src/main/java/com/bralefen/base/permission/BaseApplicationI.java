package com.bralefen.base.permission;

/**
 * The application as the permission flow sees it: once the permissions it waits for are granted,
 * the deferred start-up runs.
 */
public interface BaseApplicationI {
    void initBaseApplication();
}
