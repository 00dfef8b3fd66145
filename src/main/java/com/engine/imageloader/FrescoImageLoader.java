/*
 * Wraps the Fresco image pipeline in a lazily created singleton that loads images into
 * SimpleDraweeViews from URL strings, Uris, local file paths and resource ids, and also
 * prefetches, evicts, inspects caches and produces blurred or circle-cropped bitmaps. The display
 * methods build an ImageRequest, usually with decode options chosen from the view's rounding
 * settings, wrap it in a DraweeController and set that controller on the view. Several of them
 * attach FrescoControllerListener, which forwards events to an optional caller listener and
 * reports final failures with the caller's tag. The variants that take a throw404 flag first
 * request the address returned by S3ToPPIOManager.convertUrl and, if that request fails, re-run
 * once with the original address. Bitmap fetches deliver results on JobWorker's executor, so their
 * subscribers post back to the view before touching it; initialize must run before anything else,
 * because every other path goes through Fresco's global pipeline.
 */
package com.engine.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.engine.stackblur.StackBlurManager;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.InstrumentedMemoryCache;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.bralefen.dynamicloader.ShareReflectUtil;
import com.bralefen.env.AppEnvLite;
import com.bralefen.network.service.warning.WarningReportService;
import com.bralefen.ppio.S3ToPPIOManager;
import com.bralefen.utils.BitmapUtilsLite;
import com.bralefen.utils.JobWorker;
import com.bralefen.utils.LivingLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

public class FrescoImageLoader {
    /**
     * Written only once, inside the class lock in getInstance; volatile makes the unlocked first
     * read there see a fully built object.
     */
    private static volatile FrescoImageLoader instance;
    /**
     * Built once and shared by every request that rounds its image: forcing a static image makes
     * animated sources decode as a single still frame.
     */
    private static ImageDecodeOptions staticImageOptions = ImageDecodeOptions.newBuilder().setForceStaticImage(true).build();

    /**
     * Prefixes a path with a fixed file-scheme authority and a slash, with no encoding, so path
     * "a.gif" becomes that prefix plus "/a.gif"; a path that already starts with a slash ends up
     * with two. Used by displayLoopedFile and displayWithListener.
     */
    public static String fileUri(String path) {
        return "file://app.example" + "/" + path;
    }

    /**
     * Chooses how a request is decoded from the view's rounding parameters, so every caller of
     * this method gets the same rule.
     */
    private ImageDecodeOptions decodeOptions(SimpleDraweeView view) {
        // Defaults are used for a null view, a view without hierarchy or rounding params, or
        // params that neither round as a circle nor set corner radii; for example, roundAsCircle
        // false with null radii gives defaults, while roundAsCircle true gives the static-only
        // options.
        if(view == null || view.getHierarchy() == null || view.getHierarchy().getRoundingParams() == null ||
                (!view.getHierarchy().getRoundingParams().getRoundAsCircle() && view.getHierarchy().getRoundingParams().getCornersRadii() == null)) {
            return ImageDecodeOptions.defaults();
        }
        return staticImageOptions;
    }
    /**
     * Builds a res-scheme URI from the resource id written in decimal; loadPreviewBitmap uses it
     * to show the fallback resource, and the resource display methods use it as their source.
     */
    public static String resourceUri(int resId) {
        return "res://app.example" + "/" + resId;
    }
    /**
     * Private, so getInstance is the only way to obtain the loader.
     */
    private FrescoImageLoader() {

    }
    public static FrescoImageLoader getInstance() {
        // The first null check skips the lock once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (FrescoImageLoader.class) {
                if (instance == null) {
                    instance = new FrescoImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a fresh snapshot of the decoded-bitmap memory cache by reading private library fields
     * and a private method through reflection. Counts are filled before keys are read, so a
     * failure part way keeps whatever was already set and leaves the rest at zero or empty.
     */
    public static MemoryInfo getMemoryInfo() {
        MemoryInfo info = new MemoryInfo();
        try {
            // The pipeline's bitmap memory cache must be an InstrumentedMemoryCache; any other
            // type throws ClassCastException, which the final Throwable branch catches, so the
            // result stays all zeros.
            InstrumentedMemoryCache instrumentedMemoryCache = (InstrumentedMemoryCache) Fresco.getImagePipeline().getBitmapMemoryCache();
            Field fieldL = ShareReflectUtil.findField(instrumentedMemoryCache, "mDelegate");
            CountingMemoryCache countingMemoryCache = (CountingMemoryCache) fieldL.get(instrumentedMemoryCache);
            info.count = countingMemoryCache.getCount();
            // Integer division truncates: 5,767,168 bytes gives 5632 after the first division and
            // 5 MB after the second, not 5.5.
            info.sizeMB = countingMemoryCache.getSizeInBytes() / 1024 / 1024;
            // Entries in the eviction queue are ones no client holds any longer, so subtracting
            // them from the total leaves the entries that are still referenced.
            info.inUseCount = countingMemoryCache.getCount() - countingMemoryCache.getEvictionQueueCount();
            info.inUseSizeMB = countingMemoryCache.getInUseSizeInBytes() / 1024 / 1024;
            // Keys come from the counting cache's entry map through its getKeys method, and the
            // result is cast to an ArrayList of CacheKey.
            Field fieldMCachedEntries = ShareReflectUtil.findField(countingMemoryCache, "mCachedEntries");
            Object dealtMapCachedEntries = fieldMCachedEntries.get(countingMemoryCache);
            Method getKeysMedhod = ShareReflectUtil.findMethod(dealtMapCachedEntries, "getKeys");
            ArrayList<CacheKey> keys = (ArrayList<CacheKey>) getKeysMedhod.invoke(dealtMapCachedEntries);
            // Each key is reduced to its URI string, in the order getKeys returns them.
            for (CacheKey key: keys) {
                info.cacheKeys.add(key.getUriString());
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return info;


    }

    /**
     * Fetches only the preview frame of the image at path. If the result is animated, it shows
     * that frame circle-cropped in the view; on any error or failure it shows resource res through
     * displayWithFallback. displayThenPreview calls this after the full image has been set.
     */
    private void loadPreviewBitmap(final SimpleDraweeView view, final String path, final int res, final String fromWhere) {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(path))
                .setImageDecodeOptions(ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).build())
                .build();
        // UiThreadImmediateExecutorService runs the callbacks on the main thread, which lets them
        // call setImageBitmap and displayWithFallback on the view directly.
        Fresco.getImagePipeline().fetchDecodedImage(request, null).subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(@Nullable DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (view == null) {
                    return;
                }
                CloseableReference<CloseableImage> closeableImage = null;
                try {
                    // A null result makes the next line throw NullPointerException, which the
                    // catch below turns into the fallback display.
                    closeableImage = dataSource.getResult();
                    CloseableImage image = closeableImage.get();
                    // For a non-animated result nothing is changed, and the view keeps the image
                    // the controller already set.
                    if (image instanceof CloseableAnimatedImage) {
                        CloseableAnimatedImage animatedImage = (CloseableAnimatedImage) image;
                        // The preview bitmap comes with its own reference, which the inner finally
                        // closes whether or not drawing succeeds.
                        CloseableReference<Bitmap> previewBitmap = animatedImage.getImageResult().getPreviewBitmap();
                        try {
                            if (previewBitmap.get() != null) {
                                try {
                                    // toCircleBitmap draws into a new bitmap, so what the view
                                    // holds does not depend on the preview reference closed just
                                    // below.
                                    view.setImageBitmap(toCircleBitmap(previewBitmap.get()));
                                } catch (Throwable e) {
                                    // Any error while drawing the circle, such as running out of
                                    // memory, shows the fallback resource instead.
                                    displayWithFallback(view, resourceUri(res), fromWhere);
                                }
                            }
                        } finally {
                            CloseableReference.closeSafely(previewBitmap);
                        }
                    }
                } catch (Exception e) {
                    displayWithFallback(view, resourceUri(res), fromWhere);
                } finally {
                    // The outer reference is closed on every path, including the fallback paths.
                    CloseableReference.closeSafely(closeableImage);
                }

            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // A pipeline failure shows the fallback resource through the same route as a
                // decode error.
                displayWithFallback(view, resourceUri(res), fromWhere);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Plain holder filled by getMemoryInfo; sizes are whole megabytes, truncated, and cacheKeys
     * starts empty so a failed read still yields a usable list.
     */
    public static class MemoryInfo {
        public int count;
        public int sizeMB;
        public int inUseCount;
        public int inUseSizeMB;
        public List<String> cacheKeys = new ArrayList<>();

        @Override
        public String toString() {
            // Uses the default locale, so digits follow the device's locale; count 3, size 5,
            // in-use 2 and in-use size 1 give allCount=3;allSize=5MB;inUsedCount=2;inUsedSize=1MB.
            return String.format(Locale.getDefault(), "allCount=%d;allSize=%dMB;inUsedCount=%d;inUsedSize=%dMB", count, sizeMB, inUseCount, inUseSizeMB);
        }
    }


    /**
     * Evicts url from memory only when its decoded bitmap is in the bitmap memory cache; when only
     * its encoded bytes are cached, nothing is evicted. Compare evictFromMemory, which evicts
     * without checking.
     */
    public static void evictBitmapCache(String url) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        Uri uri = Uri.parse(url);
        if (imagePipeline.isInBitmapMemoryCache(uri)) {
            imagePipeline.evictFromMemoryCache(uri);
        }
    }

    /**
     * Decodes url, blurs the bitmap with StackBlurManager at strength iBlur on the worker thread
     * and then posts the blurred bitmap into the view. An empty url returns at once; an invalid
     * decoded or blurred bitmap stops silently and leaves the view unchanged.
     */
    public void displayBlurred(final SimpleDraweeView view, String url, final int iBlur, String tag) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The view is held weakly so that a slow fetch does not keep a discarded view alive; a
        // collected view simply drops the result.
        final WeakReference<SimpleDraweeView> viewRef = new WeakReference(view);
        Context ctx = AppEnvLite.getContext();
        // fetchDecoded delivers onNewResultImpl on JobWorker's executor, not the main thread,
        // which is why the view is updated through post below.
        fetchDecoded(url, ctx, new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable final Bitmap bitmap) {
                LivingLog.debug("FrescoImageLoader", "displayImageAsBlurNew:onNewResultImpl:bitmap:" + bitmap);
                if (!BitmapUtilsLite.isValid(bitmap)) {
                    return;
                }
                // The blur runs inside the callback, while the pipeline still holds the decoded
                // bitmap that BaseBitmapDataSubscriber passes in.
                final Bitmap blured = new StackBlurManager(bitmap).blur(iBlur);
                if (!BitmapUtilsLite.isValid(blured)) {
                    return;
                }
                // The weak reference is read both before posting and inside the Runnable, because
                // the view can be collected in between.
                final SimpleDraweeView imageView = viewRef.get();
                if (imageView != null) {
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            SimpleDraweeView view = viewRef.get();
                            if (view != null) {
                                view.setImageBitmap(blured);
                            }
                        }
                    });
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // A failure is only logged; the view keeps whatever it showed before.
                LivingLog.debug("FrescoImageLoader", "displayImageAsBlurNew:onFailureImpl");
            }
        }, tag);
    }

    /**
     * Shows a local file, rotated by its orientation metadata, with local thumbnail previews
     * enabled; filePath becomes the path of a file-scheme URI, so it should be absolute. The
     * controller listener is empty, so no failures are reported.
     */
    public void displayLocalFile(final SimpleDraweeView view, final String filePath) {
        Uri uriFile = new Uri.Builder().scheme(UriUtil.LOCAL_FILE_SCHEME).path(filePath).build();
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uriFile)
                .setRotationOptions(RotationOptions.autoRotate())
                .setLocalThumbnailPreviewsEnabled(true).build();
        // Passing the view's current controller lets the builder reuse it instead of creating a
        // new one.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    }
                })
                .build();
        view.setController(controller);
    }

    /**
     * Same request as displayLocalFile but from any URI string, with animations starting as soon
     * as they load; url must not be null, as it is parsed without a check.
     */
    public void displayUriAnimated(final SimpleDraweeView view, String url) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setRotationOptions(RotationOptions.autoRotate())
                .setLocalThumbnailPreviewsEnabled(true).build();
        final DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    }
                })
                .build();
        view.setController(controller);
    }

    /**
     * Shorthand that allows one retry: throw404 true makes displayWithS3Fallback try the converted
     * address first.
     */
    public void displayUri(SimpleDraweeView view, String uri, String tag) {
        displayWithS3Fallback(view, uri, tag, true);
    }

    /**
     * Shows uri, first through the address S3ToPPIOManager converts it to. When throw404 is true
     * and conversion returns a non-empty address, that address is requested and a failure re-runs
     * this method once with the original uri and throw404 false. When conversion returns empty, or
     * throw404 is false, uri is requested directly and a failure does nothing more.
     */
    public void displayWithS3Fallback(final SimpleDraweeView view, String uri, final String tag, boolean throw404) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // The caller's uri is kept unchanged so that the retry can go back to it.
        final String fragment = uri;
        String ppio = "";
        boolean ok = false;
        if (throw404) {
            ppio = S3ToPPIOManager.getInstance().convertUrl(uri);
            ok = !TextUtils.isEmpty(ppio);
            if (!ok) {
                ppio = fragment;
            }
        } else {
            ppio = fragment;
        }
        // Captured as final for the listener; true only when the converted address is the one
        // being requested, which limits retries to one.
        final boolean usePpio = ok;
        // Unlike the other display builders, this request turns off progressive rendering and
        // auto-rotation and uses the view's rounding-based decode options.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ppio))
                .setRequestListener(new RequestListener() {
                    @Override
                    public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {

                    }

                    @Override
                    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {

                    }

                    @Override
                    public void onRequestFailure(ImageRequest request, String requestId, Throwable t, boolean isPrefetch) {
                        // Trace: uri U converts to P, P is requested, and its failure posts a call
                        // with U and throw404 false; that call requests U with usePpio false, so a
                        // second failure stops here.
                        if (usePpio) {
                            // Posting moves the retry onto the view's thread, since the pipeline
                            // can report failures from a background thread.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    displayWithS3Fallback(view, fragment, tag, false);
                                }
                            });
                        }
                    }

                    @Override
                    public void onRequestCancellation(String requestId) {

                    }

                    @Override
                    public void onProducerStart(String requestId, String producerName) {

                    }

                    @Override
                    public void onProducerEvent(String requestId, String producerName, String eventName) {

                    }

                    @Override
                    public void onProducerFinishWithSuccess(String requestId, String producerName, @Nullable Map<String, String> extraMap) {

                    }

                    @Override
                    public void onProducerFinishWithFailure(String requestId, String producerName, Throwable t, @Nullable Map<String, String> extraMap) {

                    }

                    @Override
                    public void onProducerFinishWithCancellation(String requestId, String producerName, @Nullable Map<String, String> extraMap) {

                    }

                    @Override
                    public void onUltimateProducerReached(String requestId, String producerName, boolean successful) {

                    }

                    @Override
                    public boolean requiresExtraMap(String requestId) {
                        // False tells the pipeline that these callbacks need no producer extra
                        // maps.
                        return false;
                    }
                })
                .setProgressiveRenderingEnabled(false)
                .setImageDecodeOptions(decodeOptions(view))
                .setAutoRotateEnabled(false)
                .build();
        // No old controller is passed, so a new controller is always built; tap-to-retry and
        // animation auto-play are off, and failures are reported with tag and the address actually
        // requested.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setTapToRetryEnabled(false)
                .setControllerListener(new FrescoControllerListener(tag, ppio, null))
                .setAutoPlayAnimations(false)
                .build();
        view.setController(controller);
    }

    /**
     * Resized display with progressive rendering and auto-play on and auto-rotation off.
     */
    public void displayResized(SimpleDraweeView view, String url, int width, int height, String tag) {
        displayResizedOptions(view, url, width, height, true, true, false, tag);
    }

    /**
     * Like displayResized but forwards controller events to listener through
     * FrescoControllerListener; width and height go straight into ResizeOptions with no positive
     * check, and an empty url returns without touching the view.
     */
    @Deprecated
    public void displayResizedWithListener(SimpleDraweeView view, String url, int width, int height, ControllerListener listener, String tag) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, height))
                .setProgressiveRenderingEnabled(true)
                .setImageDecodeOptions(decodeOptions(view))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setControllerListener(new FrescoControllerListener(tag, url, listener))
                .setTapToRetryEnabled(false)
                .setAutoPlayAnimations(true)
                .build();
        view.setController(controller);
    }

    /**
     * Shows path in full first and, only after the final image has been set, fetches its preview
     * frame so that an animated image is replaced by its circle-cropped first frame; res is the
     * fallback resource if that second step fails.
     */
    public void displayThenPreview(final SimpleDraweeView view, final String path, final int res, final String fromWhere) {
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String s, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                super.onFinalImageSet(s, imageInfo, animatable);
                if (view == null) {
                    return;
                }
                // Runs from onFinalImageSet, so the preview fetch starts only after the full image
                // is displayed; starting it earlier would let the full image overwrite the
                // preview.
                loadPreviewBitmap(view, path, res, fromWhere);
            }
        };
        // The listener above is wrapped by FrescoControllerListener, which forwards
        // onFinalImageSet to it; failures of the full image are reported instead and never reach
        // this listener.
        displayWithControllerListener(view, path, listener, fromWhere);
    }

    /**
     * Plays the animation at url with auto-play and a loop count applied through
     * LoopCountModifyingBackend once the image is set. No old controller is passed, and a static
     * image gets neither the backend nor the listener, so listener is then never called.
     */
    public void displayLooped(SimpleDraweeView view, String url, int loopCount, final AnimationListener listener) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse(url))
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        // Only AnimatedDrawable2 exposes a replaceable animation backend; any
                        // other animatable, or null, is left as it is.
                        if (animatable instanceof AnimatedDrawable2) {
                            AnimatedDrawable2 ad = (AnimatedDrawable2) animatable;
                            // The current backend is wrapped rather than replaced, with loopCount
                            // passed along, and the listener is attached afterwards to the
                            // drawable that has the wrapped backend.
                            ad.setAnimationBackend(new LoopCountModifyingBackend(ad.getAnimationBackend(), loopCount));
                            ad.setAnimationListener(listener);
                        }
                    }
                })
                .build();
        view.setController(controller);
    }

    /**
     * Shows a resource without auto-playing animations.
     */
    public void displayResource(SimpleDraweeView view, int resId) {
        displayResourceNoCache(view, resId, false);
    }

    /**
     * Only the disk cache is disabled for this request; memory caches are still used. Decode
     * options follow the view's rounding, and progressive rendering and auto-rotation are off.
     */
    public void displayResourceNoCache(SimpleDraweeView view, int resId, boolean autoPlay) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(resourceUri(resId)))
                .setProgressiveRenderingEnabled(false)
                .setImageDecodeOptions(decodeOptions(view))
                .disableDiskCache()
                .setAutoRotateEnabled(false)
                .build();
        // There is no controller listener, so a failure to load the resource is not reported.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setTapToRetryEnabled(false)
                .setAutoPlayAnimations(autoPlay)
                .build();
        view.setController(controller);
    }

    /**
     * Same as displayLooped, except that url is a path turned into a URI by fileUri.
     */
    public void displayLoopedFile(SimpleDraweeView view, String url, int loopCount, final AnimationListener listener) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse(fileUri(url)))
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        if (animatable instanceof AnimatedDrawable2) {
                            AnimatedDrawable2 ad = (AnimatedDrawable2) animatable;
                            ad.setAnimationBackend(new LoopCountModifyingBackend(ad.getAnimationBackend(), loopCount));
                            ad.setAnimationListener(listener);
                        }
                    }
                })
                .build();
        view.setController(controller);
    }


    /**
     * Auto-plays the file at path, turned into a URI through fileUri, and passes listener straight
     * to the controller without failure reporting; needregister plays no part here.
     */
    public void displayWithListener(SimpleDraweeView view, String path, int needregister, BaseControllerListener<ImageInfo> listener) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse(fileUri(path)))
                .setControllerListener(listener)
                .build();
        view.setController(controller);
    }

    /**
     * Auto-plays a resource with no decode options, no old controller and no listener.
     */
    public void displayResourceAutoPlay(SimpleDraweeView view, int drawableRes) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(resourceUri(drawableRes)))
                .setAutoPlayAnimations(true)
                .build();
        view.setController(controller);
    }

    /**
     * Same as displayLooped, except that the source is a resource id turned into a URI by
     * resourceUri.
     */
    public void displayResourceLooped(SimpleDraweeView view, int resId, int loopCount, final AnimationListener listener) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse(resourceUri(resId)))
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        if (animatable instanceof AnimatedDrawable2) {
                            AnimatedDrawable2 ad = (AnimatedDrawable2) animatable;
                            ad.setAnimationBackend(new LoopCountModifyingBackend(ad.getAnimationBackend(), loopCount));
                            ad.setAnimationListener(listener);
                        }
                    }
                })
                .build();
        view.setController(controller);
    }

    /**
     * Returns the absolute path of url's encoded image in the main disk cache, or null for an
     * empty url, a cache miss or a file that no longer exists.
     */
    public String getCachedFilePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // A plain request with no options is built only to derive the same encoded cache key that
        // the pipeline would use for this URI.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, AppEnvLite.getContext());
        // This disk lookup runs synchronously on the calling thread, and only the main file cache
        // is searched.
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
        if (resource != null) {
            // The cast assumes the main cache stores FileBinaryResource entries; any other
            // resource type throws ClassCastException to the caller.
            File file = ((FileBinaryResource) resource).getFile();
            if (file != null && file.exists()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Must run before any other method here, since they all use Fresco's global pipeline or
     * controller builder; the configuration comes from FrescoConfig.createConfig with configFlag.
     */
    public void initialize(Context context, boolean configFlag) {
        Fresco.initialize(context, FrescoConfig.createConfig(context, configFlag));
    }

    /**
     * Starts a decode of path so that the result lands in the pipeline's memory caches; the
     * subscriber ignores the bitmap, and the context argument is not used, since AppEnvLite's
     * context is passed as caller context.
     */
    public void prefetchDecoded(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path)).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, AppEnvLite.getContext());
        DataSubscriber<CloseableReference<CloseableImage>> dataSubscriber = new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {

            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> temp) {
                // A failure reported before the data source has finished is only logged; a final
                // failure is silent.
                if (!temp.isFinished()) {
                    Log.d("FrescoImageLoader", "Not yet finished - this is just another progressive scan.");
                }

            }

            @Override
            public void onNewResult(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Only defers to the base class, which unpacks the bitmap and calls
                // onNewResultImpl.
                super.onNewResult(dataSource);
            }
        };
        // Callbacks run on JobWorker's executor instead of the main thread.
        dataSource.subscribe(dataSubscriber, JobWorker.getExecutor());
    }

    /**
     * Decodes path and hands the bitmap to subscriber on JobWorker's executor, so any subscriber
     * that updates a view must post to it; an empty path returns without calling the subscriber at
     * all.
     */
    public void fetchDecoded(String path, Context context, BaseBitmapDataSubscriber subscriber, String tag) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path)).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.fetchDecodedImage(request, AppEnvLite.getContext()).subscribe(subscriber, JobWorker.getExecutor());
    }

    /**
     * Decodes url with Fresco's iterative box blur applied in the pipeline at blurRadius, with
     * progressive rendering on and default decode options, delivering to subscriber on JobWorker's
     * executor; an empty url returns without calling it.
     */
    public void fetchBlurred(String url, int blurRadius, BaseBitmapDataSubscriber subscriber) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Postprocessor postprocessor = new IterativeBoxBlurPostProcessor(blurRadius);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .setImageDecodeOptions(ImageDecodeOptions.defaults())
                .setPostprocessor(postprocessor)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.fetchDecodedImage(request, AppEnvLite.getContext()).subscribe(subscriber, JobWorker.getExecutor());
    }

    /**
     * Receives an icon for a TextView span, scales it to the height the view asks for, stores it
     * in LiveSpanBitmapCache under tagKey and redraws the view. Results are dropped when the view
     * is gone or now shows other content.
     */
    public static class WeakBaseBitmapDataSubscriber extends BaseBitmapDataSubscriber {
        /**
         * Weak, so a pending fetch does not keep the TextView alive.
         */
        private WeakReference<TextView> viewRef;
        /**
         * Value the view held at tagId when the fetch started; a different value at delivery means
         * the view has been reused and the result is dropped.
         */
        private String tagValue;
        /**
         * Key into the view's size map and into LiveSpanBitmapCache; displayTextSpan passes the
         * image url here.
         */
        private String tagKey;
        /**
         * Tag id under which the view stores tagValue.
         */
        private int tagId;

        public WeakBaseBitmapDataSubscriber(TextView view, String tagValue, String key, int tagId) {
            viewRef = new WeakReference<TextView>(view);
            this.tagValue = tagValue;
            tagKey = key;
            this.tagId = tagId;
        }

        @Override
        protected void onNewResultImpl(@Nullable Bitmap bm) {
            // An empty key or tag value cannot match anything, so the result is dropped before any
            // work.
            if (TextUtils.isEmpty(tagKey) || TextUtils.isEmpty(tagValue)) {
                return;
            }
            if (!BitmapUtilsLite.isValid(bm)) {
                return;
            }
            int bmOldWidth = bm.getWidth();
            int bmOldHeight = bm.getHeight();
            try {
                // getTag(tagId) returning null throws NullPointerException here, which the catch
                // below prints and drops.
                if (viewRef == null || viewRef.get() == null || !viewRef.get().getTag(tagId).equals(tagValue)) {
                    return;
                }
                // The view's default tag must already hold a map from key to target size, x being
                // width and y height; any other tag type throws ClassCastException into the same
                // catch.
                HashMap<String, PointF> map = (HashMap<String, PointF>) viewRef.get().getTag();
                if (map == null || map.get(tagKey) == null) {
                    return;
                }
                // Scale comes from height alone, so the aspect ratio is kept: a 100x50 bitmap with
                // target (80, 40) gets scale 0.8 and becomes 80x40.
                float scaleSize = map.get(tagKey).y / bmOldHeight;
                float iconHeight = map.get(tagKey).y;
                Matrix matrix = new Matrix();
                matrix.setScale(scaleSize, scaleSize); //长和宽放大缩小的比例
                // Filtering smooths the scaled pixels; for an immutable bitmap drawn whole at
                // scale 1, Bitmap.createBitmap can return the source instance itself.
                final Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, bmOldWidth, bmOldHeight, matrix, true);
                // A new bitmap here is cached as it is, so its width follows the aspect ratio and
                // the target x is ignored on this path.
                if (!newbm.equals(bm)) {
                    if (viewRef == null || viewRef.get() == null) {
                        return;
                    }
                    // Caching and invalidation run on the view's thread, since this callback runs
                    // on JobWorker's executor.
                    viewRef.get().post(new Runnable() {
                        @Override
                        public void run() {
                            //将新bitmap缓存
                            LiveSpanBitmapCache.cacheBitmap(tagKey, newbm);
                            //让textview刷新
                            if (viewRef == null || viewRef.get() == null) {
                                return;
                            }
                            viewRef.get().postInvalidate();
                        }
                    });
                } else {
                    // Reached when createBitmap returned the source itself, a bitmap still owned
                    // by the pipeline, so it is copied onto a new bitmap before being cached.
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    paint.setFilterBitmap(true);
                    paint.setColor(0);
                    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                    // The copy is target x by target y: a 60x40 bitmap with target (80, 40) keeps
                    // scale 1 and leaves a 20-pixel transparent strip on the right, and a wider
                    // bitmap is cut off at x.
                    final Bitmap clipBitmap = Bitmap.createBitmap((int) map.get(tagKey).x, (int) iconHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(clipBitmap);
                    canvas.setDrawFilter(drawFilter);
                    canvas.drawBitmap(newbm, 0, 0, paint);

                    if (viewRef == null || viewRef.get() == null) {
                        return;
                    }
                    viewRef.get().post(new Runnable() {
                        @Override
                        public void run() {
                            //将新bitmap缓存
                            LiveSpanBitmapCache.cacheBitmap(tagKey, clipBitmap);
                            //让textview刷新
                            if (viewRef == null || viewRef.get() == null) {
                                return;
                            }
                            viewRef.get().postInvalidate();
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception, such as a missing tag or a wrong tag type, is printed and the
                // icon is not cached.
                e.printStackTrace();
            }
        }

        @Override
        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> temp) {

        }
    }

    /**
     * Fetches url as an icon for textView; the caller must already have put a target size for url
     * into the view's default tag map, which WeakBaseBitmapDataSubscriber reads. Empty url or
     * tagValue, or a null view, returns before the view is touched.
     */
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    public void displayTextSpan(TextView textView, String tagValue, String url, int tagId, String tag) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(tagValue) || textView == null) {
            return;
        }
        // Setting the tag before fetching means that a later call on the same view with another
        // tagValue makes this call's result be dropped when it arrives.
        textView.setTag(tagId, tagValue);
        // url doubles as the cache key, so the size map and LiveSpanBitmapCache must both use the
        // same url string.
        fetchDecoded(url, AppEnvLite.getContext(), new WeakBaseBitmapDataSubscriber(textView, tagValue, url, tagId), tag);
    }

    /**
     * Empties Fresco's bitmap and encoded memory caches; the disk caches stay.
     */
    public void clearMemoryCaches2() {
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    /**
     * create the proportional round position of canvas
     */
    public Bitmap toCircleBitmap(Bitmap resource) {
        // The output has the input's full size, with only the centred circle opaque; by default
        // the radius is half the height, which is right for square and wide inputs.
        int width = resource.getWidth();
        int height = resource.getHeight();
        int cornerRadius = height / 2;
        Rect src = new Rect(0, 0, width, height);
        // A wide input keeps its central square: 200x100 gives dl 50, source rect (50, 0, 150,
        // 100) and radius 50, so the circle spans x 50 to 150.
        if (width > height) {
            int dl = (width - height) / 2;
            src = new Rect(dl, 0, dl + height, height);
            cornerRadius = height / 2;
        } else if (height > width) {
            int dl = (height - width) / 2;
            src = new Rect(0, dl, width, dl + width);
            cornerRadius = width / 2;
        }
        // ARGB_8888 keeps the alpha channel, which the areas outside the circle need in order to
        // stay transparent.
        Bitmap roundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundBitmap);
        Paint paint = new Paint();
        Rect dst = src;
        RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        // Starts from fully transparent pixels so that only the mask drawn next has any alpha.
        canvas.drawARGB(0, 0, 0, 0);
        final int color = 0xff424242;
        paint.setColor(color);
        // A rounded square whose corner radius is half its side is a circle; only the mask's alpha
        // matters, because SRC_IN keeps the source colour wherever the destination is opaque.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        // The mode is set after the mask is drawn; setting it before would mask the mask itself
        // against an empty canvas.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect is both source and destination, so the square is copied in place without
        // scaling, and pixels outside the circle stay transparent.
        canvas.drawBitmap(resource, src, dst, paint);
        return roundBitmap;
    }

    /**
     * Starts two requests for url: a full decode whose subscriber only logs the outcome, which
     * also fills the memory caches, and a prefetch to the disk cache; an empty url does nothing.
     */
    public void prefetchToDisk(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.fetchDecodedImage(imageRequest, AppEnvLite.getContext()).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                LivingLog.debug("zs", "onNewResultImpl--图片预加载------预加载完成---成功");
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                LivingLog.debug("zs", "onFailureImpl--图片预加载------预加载完成---失败");
            }
        }, JobWorker.getExecutor());
        // Both requests share one ImageRequest, so the disk prefetch fetches the same encoded
        // image the decode above uses.
        imagePipeline.prefetchToDiskCache(imageRequest, AppEnvLite.getContext());
    }

    /**
     * Delegates with auto-play on; when needResize is true, the view's layout params must hold
     * positive pixel sizes.
     */
    public void displayCropped(SimpleDraweeView view, int placeHolder, int error, int retry,
                               Uri uri, boolean needResize, String fromWhere) {
        displayUriWithPlaceholders(view, uri, needResize, placeHolder, error, retry, true, fromWhere);
    }


    /**
     * Decodes uri into the bitmap memory cache without showing it; a null uri returns, and the
     * context argument is not used.
     */
    public void prefetchUri(Uri uri, Context context) {
        if (uri == null) {
            return;
        }
        ImageRequest imageRequestPre = ImageRequestBuilder.newBuilderWithSource(uri).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.prefetchToBitmapCache(imageRequestPre, AppEnvLite.getContext());
    }

    /**
     * Delegates with animation auto-play on and no resizing.
     */
    public void displayPlaceholders(SimpleDraweeView view, int placeHolder, int error, int retry,
                                    String url, String fromWhere) {
        displayWithPlaceholders(view, url, placeHolder, error, retry, true, fromWhere);
    }

    /**
     * Same as prefetchUri for a string address; a null or empty url returns.
     */
    public void prefetchUrl(String url, Context context) {
        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest imageRequestPre = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.prefetchToBitmapCache(imageRequestPre, AppEnvLite.getContext());
    }

    /**
     * Delegates with progressive rendering, auto-play and auto-rotation all on.
     */
    public void displayUriResized(SimpleDraweeView view, Uri uri, int width, int height, String fromWhere) {
        displayUriWithOptions(view, uri, width, height, true, true, true, fromWhere);
    }


    /**
     * Evicts path from both memory caches unconditionally, unlike evictBitmapCache, which first
     * checks the bitmap cache; disk caches are untouched.
     */
    public void evictFromMemory(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        Uri uri = Uri.parse(path);
        imagePipeline.evictFromMemoryCache(uri);
    }

    /**
     * Core builder for the resized display methods: every flag maps to one request or controller
     * option, failures are reported with fromWhere and uri, and a null uri returns without
     * touching the view.
     */
    public void displayUriWithOptions(SimpleDraweeView view, Uri uri, int width, int height,
                                      boolean isProgressiveRenderingEnabled, boolean autoPlay, boolean autoRotateEnable, String fromWhere) {
        if (uri == null) {
            return;
        }
        ResizeOptions resize = null;
        // Resizing applies only when both sizes are positive: width 0 with height 300 leaves
        // resize null, so the image decodes at full size.
        if (width > 0 && height > 0) {
            resize = new ResizeOptions(width, height);
        }
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(resize)
                .setProgressiveRenderingEnabled(isProgressiveRenderingEnabled)
                .setImageDecodeOptions(decodeOptions(view))
                .setAutoRotateEnabled(autoRotateEnable)
                .build();
        // The controller reuses the view's old one when it can; tap-to-retry is off.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(view.getController())
                .setTapToRetryEnabled(false)
                .setControllerListener(new FrescoControllerListener(fromWhere, uri.toString(), null))
                .setAutoPlayAnimations(autoPlay)
                .build();
        view.setController(controller);
    }

    /**
     * Progressive display with auto-play and tap-to-retry both off.
     */
    public void displayUriDefault(SimpleDraweeView simpleDraweeview, final Uri uri, String fromWhere) {
        displayUriProgressive(simpleDraweeview, uri, false, false, fromWhere);
    }

    /**
     * Applies the placeholder, failure and progress-bar images to the view's hierarchy, then shows
     * uri with progressive rendering, auto-rotation and rounding-based decode options.
     */
    public void displayUriWithPlaceholders(SimpleDraweeView view, Uri uri, boolean needResize, int placeHolder, int error, int retry, boolean autoPlay, String fromWhere) {
        if (uri == null) {
            return;
        }
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);

        requestBuilder.setProgressiveRenderingEnabled(true);
        requestBuilder.setImageDecodeOptions(decodeOptions(view));
        requestBuilder.setAutoRotateEnabled(true);

        if (needResize) {
            // Layout params are used as they are, so the view must have params whose width and
            // height are positive pixel sizes, not match-parent or wrap-content values.
            ResizeOptions resize = new ResizeOptions(view.getLayoutParams().width, view.getLayoutParams().height);
            requestBuilder.setResizeOptions(resize);
        }
        ImageRequest request = requestBuilder.build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setTapToRetryEnabled(false)
                .setControllerListener(new FrescoControllerListener(fromWhere, uri.toString(), null))
                .setAutoPlayAnimations(autoPlay)
                .build();
        // The hierarchy images are set before the controller so they are in place when the request
        // starts; retry is the progress-bar image.
        view.getHierarchy().setPlaceholderImage(placeHolder);
        view.getHierarchy().setFailureImage(error);
        view.getHierarchy().setProgressBarImage(retry);
        view.setController(controller);
    }

    /**
     * Progressive, auto-rotated display where isTap enables tap-to-retry; a null uri returns
     * without touching the view.
     */
    public void displayUriProgressive(SimpleDraweeView view, Uri uri, boolean autoPlay, boolean isTap, String fromWhere) {
        if (uri == null) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .setImageDecodeOptions(decodeOptions(view))
                .setAutoRotateEnabled(true)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setTapToRetryEnabled(isTap)
                .setControllerListener(new FrescoControllerListener(fromWhere, uri.toString(), null))
                .setAutoPlayAnimations(autoPlay)
                .build();
        view.setController(controller);
    }

    /**
     * id is unboxed when passed, so a null id throws NullPointerException; no listener is
     * attached, so failures are not reported.
     */
    public void displayResourceId(SimpleDraweeView view, Integer id) {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithResourceId(id)
                .setProgressiveRenderingEnabled(true)
                .setImageDecodeOptions(decodeOptions(view))
                .setAutoRotateEnabled(true)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setTapToRetryEnabled(false)
                .setAutoPlayAnimations(true)
                .build();
        view.setController(controller);
    }


    /**
     * Parses url and delegates without resizing; an empty url returns without touching the view.
     */
    public void displayWithPlaceholders(SimpleDraweeView view, String url,
                                        int placeHolder, int error, int retry,
                                        boolean autoPlay, String fromWhere) {
        if (TextUtils.isEmpty(url)) return;
        displayUriWithPlaceholders(view, Uri.parse(url), false, placeHolder, error, retry, autoPlay, fromWhere);
    }

    /**
     * Resized display with progressive rendering, auto-play and auto-rotation all on.
     */
    public void displayResizedAll(SimpleDraweeView view, String url, int width, int height, String fromWhere) {
        displayResizedOptions(view, url, width, height, true, true, true, fromWhere);
    }

    /**
     * Resized display with auto-play always on and the other two flags from the caller.
     */
    public void displayResizedFlags(SimpleDraweeView view, String url, int width, int height,
                                    boolean isProgressive, boolean autoRotate, String fromWhere) {
        displayResizedOptions(view, url, width, height, isProgressive, true, autoRotate, fromWhere);
    }

    /**
     * Parses url and hands everything to displayUriWithOptions; an empty url returns without
     * touching the view.
     */
    public void displayResizedOptions(SimpleDraweeView view, String url, int width, int height,
                                      boolean isProgressive, boolean autoPlay, boolean autoRotate, String fromWhere) {
        if (TextUtils.isEmpty(url)) return;
        displayUriWithOptions(view, Uri.parse(url), width, height, isProgressive, autoPlay, autoRotate, fromWhere);
    }

    /**
     * Progressive, auto-playing display whose events go to controllerListener through
     * FrescoControllerListener; that wrapper keeps onFailure for itself, so the given listener
     * never sees failures.
     */
    public void displayWithControllerListener(SimpleDraweeView view, String path, ControllerListener controllerListener, String fromWhere) {
        if (TextUtils.isEmpty(path)) return;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
                .setProgressiveRenderingEnabled(true)
                .setImageDecodeOptions(decodeOptions(view))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setControllerListener(new FrescoControllerListener(fromWhere, path, controllerListener))
                .setTapToRetryEnabled(false)
                .setAutoPlayAnimations(true)
                .build();
        view.setController(controller);
    }

    /**
     * Like displayWithControllerListener but runs postprocessor on the decoded image and attaches
     * no caller listener.
     */
    public void displayPostprocessed(SimpleDraweeView view, String url, Postprocessor postprocessor, String fromWhere) {
        if (TextUtils.isEmpty(url)) return;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .setImageDecodeOptions(decodeOptions(view))
                .setPostprocessor(postprocessor)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)
                .setTapToRetryEnabled(false)
                .setControllerListener(new FrescoControllerListener(fromWhere, url, null))
                .build();
        view.setController(controller);
    }

    /**
     * Auto-plays uri with tap-to-retry off, allowing one retry through the converted address.
     */
    public void displayWithFallback(final SimpleDraweeView view, final String uri, final String fromWhere) {
        displayWithPpioFallback(view, uri, true, false, fromWhere, true);
    }

    /**
     * Same as displayWithFallback but forwards controller events to listener.
     */
    public void displayWithCallback(final SimpleDraweeView view, final String uri, final String fromWhere, final ControllerListener<ImageInfo> listener) {
        displayWithPpioListener(view, uri, true, false, fromWhere, listener, true);
    }

    /**
     * Converted-address display with one allowed retry and the caller's auto-play flag;
     * tap-to-retry is off.
     */
    public void displayAutoPlay(final SimpleDraweeView view, final String uri, boolean autoPlay, final String fromWhere) {
        displayWithPpioFallback(view, uri, autoPlay, false, fromWhere, true);
    }

    /**
     * Converted-address display with one allowed retry; auto-rotation is always on in
     * displayWithPpioFallback, and the two flags control auto-play and tap-to-retry.
     */
    public void displayWithAutoRotate(final SimpleDraweeView view, final String uri, boolean autoPlay, boolean isTap, final String fromWhere) {
        displayWithPpioFallback(view, uri, autoPlay, isTap, fromWhere, true);
    }

    /**
     * Same conversion and single retry as displayWithS3Fallback, but the request is progressive
     * and auto-rotated, the old controller is reused, and listener receives controller events. It
     * receives no onFailure from either attempt, because FrescoControllerListener reports failures
     * instead of forwarding them.
     */
    public void displayWithPpioListener(final SimpleDraweeView view, final String uri, final boolean autoPlay,
                                        final boolean isTapToRetryEnabled, final String fromWhere,
                                        final ControllerListener<ImageInfo> listener,
                                        boolean throw404) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        final String fragment = uri;
        String ppio = "";
        boolean ok = false;

        if (throw404) {
            ppio = S3ToPPIOManager.getInstance().convertUrl(uri);
            ok = !TextUtils.isEmpty(ppio);
            if (!ok) {
                ppio = fragment;
            }
        } else {
            ppio = fragment;
        }

        final boolean usePpio = ok;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ppio))
                .setProgressiveRenderingEnabled(true)
                .setRequestListener(new RequestListener() {
                    @Override
                    public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {

                    }

                    @Override
                    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {

                    }

                    @Override
                    public void onRequestFailure(ImageRequest request, String requestId, Throwable t, boolean isPrefetch) {
                        // The retry passes the same listener and flags with throw404 false, so the
                        // original uri is requested and a second failure does nothing more.
                        if (usePpio) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    displayWithPpioListener(view, fragment, autoPlay, isTapToRetryEnabled, fromWhere, listener, false);
                                }
                            });
                        }
                    }

                    @Override
                    public void onRequestCancellation(String requestId) {

                    }

                    @Override
                    public void onProducerStart(String requestId, String producerName) {

                    }

                    @Override
                    public void onProducerEvent(String requestId, String producerName, String eventName) {
                    }

                    @Override
                    public void onProducerFinishWithSuccess(String requestId, String producerName, @Nullable Map<String, String> extraMap) {

                    }

                    @Override
                    public void onProducerFinishWithFailure(String requestId, String producerName, Throwable t, @Nullable Map<String, String> extraMap) {

                    }

                    @Override
                    public void onProducerFinishWithCancellation(String requestId, String producerName, @Nullable Map<String, String> extraMap) {

                    }

                    @Override
                    public void onUltimateProducerReached(String requestId, String producerName, boolean successful) {

                    }

                    @Override
                    public boolean requiresExtraMap(String requestId) {
                        return false;
                    }
                })
                .setImageDecodeOptions(decodeOptions(view))
                .setAutoRotateEnabled(true)
                .build();
        // Failures are reported with the address actually requested, so a failed converted address
        // and a failed original give two separate reports.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setTapToRetryEnabled(isTapToRetryEnabled)
                .setControllerListener(new FrescoControllerListener(fromWhere, ppio, listener))
                .setAutoPlayAnimations(autoPlay)
                .build();
        view.setController(controller);

    }

    /**
     * Same flow as displayWithPpioListener without a caller listener: with throw404 true the
     * converted address is tried first, and if that request fails the original uri is requested
     * once with throw404 false.
     */
    public void displayWithPpioFallback(final SimpleDraweeView view, final String uri, final boolean autoPlay,
                                        final boolean isTapToRetryEnabled, final String fromWhere, boolean throw404) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        final String fragment = uri;
        String ppio = "";
        boolean ok = false;

        if (throw404) {
            ppio = S3ToPPIOManager.getInstance().convertUrl(uri);
            ok = !TextUtils.isEmpty(ppio);
            if (!ok) {
                ppio = fragment;
            }
        } else {
            ppio = fragment;
        }

        final boolean usePpio = ok;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ppio))
                .setProgressiveRenderingEnabled(true)
                .setImageDecodeOptions(decodeOptions(view))
                .setRequestListener(new RequestListener() {
                    @Override
                    public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {

                    }

                    @Override
                    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {

                    }

                    @Override
                    public void onRequestFailure(ImageRequest request, String requestId, Throwable t, boolean isPrefetch) {
                        // Runs only when the converted address was requested; the post moves the
                        // second controller setup onto the view's thread.
                        if (usePpio) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    displayWithPpioFallback(view, fragment, autoPlay, isTapToRetryEnabled, fromWhere, false);
                                }
                            });
                        }
                    }

                    @Override
                    public void onRequestCancellation(String requestId) {

                    }

                    @Override
                    public void onProducerStart(String requestId, String producerName) {

                    }

                    @Override
                    public void onProducerEvent(String requestId, String producerName, String eventName) {
                    }

                    @Override
                    public void onProducerFinishWithSuccess(String requestId, String producerName, @Nullable Map<String, String> extraMap) {

                    }

                    @Override
                    public void onProducerFinishWithFailure(String requestId, String producerName, Throwable t, @Nullable Map<String, String> extraMap) {

                    }

                    @Override
                    public void onProducerFinishWithCancellation(String requestId, String producerName, @Nullable Map<String, String> extraMap) {

                    }

                    @Override
                    public void onUltimateProducerReached(String requestId, String producerName, boolean successful) {

                    }

                    @Override
                    public boolean requiresExtraMap(String requestId) {
                        return false;
                    }
                })
                .setAutoRotateEnabled(true)
                .build();
        // The retry passes the view's current controller, the failed one, as the old controller to
        // reuse.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setTapToRetryEnabled(isTapToRetryEnabled)
                .setControllerListener(new FrescoControllerListener(fromWhere, ppio, null))
                .setAutoPlayAnimations(autoPlay)
                .build();
        view.setController(controller);

    }

    /**
     * Blurs the image in the pipeline with the iterative box blur at radius and applies the three
     * hierarchy images before setting the controller, as displayUriWithPlaceholders does.
     */
    public void displayBlurredPlaceholders(SimpleDraweeView view, String url, int radius,
                                           int placeHolder, int error, int retry,
                                           String fromWhere) {
        if (TextUtils.isEmpty(url)) return;
        Postprocessor postprocessor = new IterativeBoxBlurPostProcessor(radius);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .setImageDecodeOptions(decodeOptions(view))
                .setPostprocessor(postprocessor)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)
                .setTapToRetryEnabled(false)
                .setControllerListener(new FrescoControllerListener(fromWhere, url, null))
                .build();
        // Set before the controller so they show while the blurred request runs; retry is the
        // progress-bar image.
        view.getHierarchy().setPlaceholderImage(placeHolder);
        view.getHierarchy().setFailureImage(error);
        view.getHierarchy().setProgressBarImage(retry);
        view.setController(controller);
    }

    /**
     * Builds the box-blur postprocessor at radius and hands it to displayPostprocessed; an empty
     * url returns first, so no postprocessor is built for it.
     */
    public void displayBlurredPostprocessor(SimpleDraweeView view, String url, int radius, String fromWhere) {
        if (TextUtils.isEmpty(url)) return;
        Postprocessor postprocessor = new IterativeBoxBlurPostProcessor(radius);
        displayPostprocessed(view, url, postprocessor, fromWhere);
    }

    /**
     * Box blur at radius 70.
     */
    public void displayDefaultBlur(SimpleDraweeView view, String url, String fromWhere) {
        displayBlurredPostprocessor(view, url, 70, fromWhere);
    }


    /**
     * Controller listener used by most URI display paths: every event except onFailure is passed
     * to an optional delegate, and onFailure is reported to WarningReportService instead.
     */
    private static class FrescoControllerListener<INFO> implements ControllerListener<INFO> {

        private ControllerListener<? super INFO> delegate;
        /**
         * Holds the caller's tag or fromWhere value, not the controller id Fresco passes to the
         * callbacks.
         */
        private String requestId;
        /**
         * The address actually requested, which after conversion may differ from what the caller
         * passed.
         */
        private String imageUri;

        FrescoControllerListener(String requestId, String imageUri, @Nullable ControllerListener<? super INFO> delegate) {
            this.requestId = requestId;
            this.imageUri = imageUri;
            this.delegate = delegate;
        }

        @Override
        public void onSubmit(String id, Object callerContext) {
            if (delegate != null) {
                delegate.onSubmit(id, callerContext);
            }
        }

        @Override
        public void onFinalImageSet(String id, @Nullable INFO imageInfo, @Nullable Animatable animatable) {
            if (delegate != null) {
                delegate.onFinalImageSet(id, imageInfo, animatable);
            }
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable INFO imageInfo) {
            if (delegate != null) {
                delegate.onIntermediateImageSet(id, imageInfo);
            }
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            if (delegate != null) {
                delegate.onIntermediateImageFailed(id, throwable);
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            // Reports the tag, address and error message, and does not call the delegate, so
            // caller listeners never see failures.
            WarningReportService.instance.reportImageFailure(requestId, imageUri, throwable.getMessage());

        }

        @Override
        public void onRelease(String id) {
            if (delegate != null) {
                delegate.onRelease(id);
            }
        }
    }

}
