/*
 * Contract for opening publishing screens and querying publish state. Video publishing and video
 * editing take a required video path plus an optional cover image and picture list; editing also
 * takes a music id and the inShortList and isDraft flags. The text, picture and voice editors and
 * the publish home are opened from an Activity. Two queries report whether a draft exists for a
 * uid and whether publishing is enabled.
 */
package com.bralefen.dynamicpublish;

import android.app.Activity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PublishInterface {
    boolean openVideoPublish(@NotNull String videoPath,
                             @Nullable String bitMapPath,
                             @Nullable ArrayList<String> picList,
                             @NotNull VideoControlListener videoControlListener);

    boolean startEditVideo(@NotNull String videoPath,
                           @Nullable String imagePath,
                           @Nullable ArrayList<String> picList,
                           @Nullable String musicId,
                           boolean inShortList,
                           boolean isDraft);

    void openTextEditor(@NotNull Activity activity, boolean closeProgress);

    void openPicturePublish(@NotNull Activity activity, boolean closeProgress);

    void openVoicePublish(@NotNull Activity activity, boolean closeProgress);

    void openPublishHome(@NotNull Activity activity);

    boolean isDraftExists(@Nullable String uid);

    boolean isPublishEnabled();
}
