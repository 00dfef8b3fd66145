/*
 * Runs FrescoImageLoader against a Backend on a free port, with the server setting pointed at it,
 * and checks what a 64 by 64 SimpleDraweeView actually draws under native graphics. One test loads
 * an avatar and compares the centre pixel with a colour derived from its path, one checks the
 * failure image shown for a missing path, and one checks the bitmap that displayBlurred sets. Each
 * test gets a fresh backend and view, and the property is cleared afterwards.
 */
package com.engine.imageloader;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.bralefen.network.HttpConstant;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrescoImageLoaderTest {
    private static final String HOST = "https://image.media.example";
    /** The stand-in draws /avatar/1001.png in a colour of its own. */
    private static final int AVATAR_COLOUR = java.awt.Color.HSBtoRGB(("/avatar/1001.png".hashCode() & 0xff) / 255f, 0.6f, 0.9f);
    private Backend backend;
    private SimpleDraweeView view;

    @Before
    public void showAViewOnTheStandIn() throws Exception {
        // Port 0 lets the operating system choose a free port, and url() reports whichever port
        // was chosen.
        backend = Backend.start(0);
        // Sets the app's server setting to this backend's URL; the first test's host check shows
        // that the image host still arrives as the request's host.
        System.setProperty(HttpConstant.SERVER_SETTING, backend.url());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrescoImageLoader.getInstance().initialize(activity.getApplication(), false); // as BaseApplication does
        view = new SimpleDraweeView(activity);
        // The 64 by 64 layout matches the bitmap in centre() and the width the tests assert.
        activity.setContentView(view, new ViewGroup.LayoutParams(64, 64));
        // Idling lets the view be attached and laid out before a test starts loading into it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        System.clearProperty(HttpConstant.SERVER_SETTING);
        backend.stop();
    }

    /** The pixel at the middle of what the view shows, once its fades (started by a first draw) are over. */
    private int centre() {
        Bitmap shot = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.draw(new Canvas(shot));
        // (32, 32) is the middle of the 64 by 64 shot.
        return shot.getPixel(32, 32);
    }

    @Test
    public void aRemoteImageComesFromTheStandInAndShows() throws Exception {
        // A one-element array lets the anonymous listener hand the image info back to the test
        // method.
        ImageInfo[] shown = new ImageInfo[1];
        FrescoImageLoader.getInstance().displayWithCallback(view, HOST + "/avatar/1001.png", "test",
                new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo info, Animatable animatable) {
                        shown[0] = info;
                    }
                });
        // onFinalImageSet is called once the final image is set, so width and colour are checked
        // only after it.
        await(() -> shown[0] != null);

        assertEquals(64, shown[0].getWidth());
        // The recorded host is the image host from the URL, not the backend's address.
        assertEquals("image.media.example", backend.requests("/avatar/1001.png").get(0).host);
        assertEquals(AVATAR_COLOUR, centre());
    }

    @Test
    public void aMissingImageShowsTheFailureImage() throws Exception {
        FrescoImageLoader.getInstance().displayPlaceholders(view, android.R.color.white, android.R.color.holo_red_dark,
                android.R.color.white, HOST + "/avatar/missing.png", "test");
        // centre() reads white while the placeholder shows; any other colour means loading has
        // ended.
        await(() -> centre() != Color.WHITE); // the placeholder
        assertFalse(backend.requests("/avatar/missing.png").isEmpty());

        // The failure image is holo_red_dark, read here without a theme.
        assertEquals(view.getResources().getColor(android.R.color.holo_red_dark, null), centre());
    }

    @Test
    public void aBlurredCopyReplacesTheView() throws Exception {
        FrescoImageLoader.getInstance().displayBlurred(view, HOST + "/avatar/1001.png", 10, "test");
        // Waiting for a BitmapDrawable skips any placeholder drawable that shows before the
        // blurred copy is set.
        await(() -> view.getDrawable() instanceof BitmapDrawable);

        Bitmap blurred = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The blurred copy keeps the 64 by 64 size of the image.
        assertEquals(64, blurred.getWidth());
        assertEquals(64, blurred.getHeight());
        assertEquals(AVATAR_COLOUR, blurred.getPixel(32, 32)); // a solid square stays so blurred
    }
}
