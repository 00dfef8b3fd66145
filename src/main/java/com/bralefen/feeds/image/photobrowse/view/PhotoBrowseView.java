/*
 * A pager with one SimpleDraweeView per url in the info. Each is loaded through the shared image
 * loader with its fallback and shares the given tap listener. Pages are built on demand and
 * removed from the container when the pager drops them, and the pager opens at info.current.
 */
package com.bralefen.feeds.image.photobrowse.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bralefen.feeds.image.photobrowse.model.PhotoBrowseInfo;
import com.engine.imageloader.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Browses pictures one a page, starting at the info's current one.
 */
public class PhotoBrowseView extends ViewPager {
    /** The picture to show while one loads. */
    public interface LoadingBitmapCallback {
        Bitmap getLoadingBitmap(int currentIndex);
    }

    public PhotoBrowseView(Context context, final PhotoBrowseInfo info, final View.OnClickListener onTap) {
        super(context);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count comes from urls alone, and urls is never null because
                // PhotoBrowseInfo swaps null for an empty list.
                return info.urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's object is its own view, so instantiateItem returns the image and
                // destroyItem casts the object back to a View.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                FrescoImageLoader.getInstance().displayWithFallback(image, info.urls.get(position), "photo_browse");
                image.setOnClickListener(onTap);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // This runs after setAdapter so the index applies to its pages; for example, current 2
        // with five urls opens on the third picture.
        setCurrentItem(info.current);
    }
}
