package com.bralefen.feeds.image.photobrowse.model;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures to browse, where each one starts on screen, and the one to show first.
 */
public class PhotoBrowseInfo {
    public final List<String> urls;
    public final List<Rect> rects;
    public final int current;

    private PhotoBrowseInfo(List<String> urls, List<Rect> rects, int current) {
        this.urls = urls == null ? new ArrayList<>() : urls;
        this.rects = rects;
        this.current = current;
    }

    public static PhotoBrowseInfo create(List<String> urls, List<Rect> rects, int current) {
        return new PhotoBrowseInfo(urls, rects, current);
    }
}
