/*
 * Singleton that holds the app's PublishInterface; getPublishInterface returns that static
 * reference, which may be null, so callers must check it.
 */
package com.bralefen.dynamicpublish;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PublishInject {
    @NotNull
    public static final PublishInject instance = new PublishInject();
    @Nullable
    private static PublishInterface publishInterface;

    private PublishInject() {
    }

    @Nullable
    public final PublishInterface getPublishInterface() {
        return publishInterface;
    }
}
