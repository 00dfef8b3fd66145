package com.bralefen.gifemoji;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.baseui.R;
import com.bralefen.face.facehelper.EmojiHelper;
import com.bralefen.face.model.EmojiModel;
import com.bralefen.gifemoji.adapter.GifEmojiAdapter;
import com.bralefen.gifemoji.adapter.GifEmojiPackageAdapter;
import com.bralefen.gifemoji.model.HotGifListBean;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequestListener;
import com.engine.imageloader.FrescoImageLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class GifManagerTest {
    /**
     * The rule stands in for the server. Its get() exposes the requests it received by path, which
     * the tests use to read parameters or to check that nothing was sent.
     */
    @Rule
    public final BackendRule standIn = new BackendRule();
    /**
     * Appended to by search responses, failures and adapter picks. JUnit builds a new test
     * instance per method, so each test starts with it empty.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Copies a successful result's list into the caller's list and logs "found N" with its size. A
     * failure logs the message exactly as given. The async callback is left empty.
     */
    private ModelRequestListener<HotGifListBean> listener(final List<HotGifListBean.EmojiBean> into) {
        return new ModelRequestListener<HotGifListBean>() {
            @Override
            public void onAsyncResponse(HotGifListBean bean) {
            }

            @Override
            public void onResponse(HotGifListBean bean) {
                into.addAll(bean.list);
                heard.add("found " + bean.list.size());
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, HotGifListBean bean) {
                heard.add(errmsg);
            }
        };
    }

    @Test
    public void packagesListTheirEmojiAndAPickedOneIsHandedOn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrescoImageLoader.getInstance().initialize(activity.getApplication(), false);
        GifManager gifs = new GifManager();
        gifs.getAlbumsList();
        // Album loading is asynchronous and lands in the EmojiHelper singleton, so the test polls
        // until both albums are there.
        await(() -> EmojiHelper.getInstance().getGifAlbums().size() == 2);
        List<EmojiModel> albums = EmojiHelper.getInstance().getGifAlbums();
        // Builds row 1 with no convert view and no parent. It shows the second album's name in a4.
        View dogs = new GifEmojiPackageAdapter(activity, albums, 0).getView(1, null, null);
        assertEquals("Dogs", ((TextView) dogs.findViewById(R.id.a4)).getText().toString());

        List<HotGifListBean.EmojiBean> emoji = new ArrayList<>();
        // The first album's id is used as the keyword for page 1. The request assertion below
        // shows that id is sent as "cat".
        gifs.searchGif(albums.get(0).id, listener(emoji), 1);
        // Waits for either callback, since both the response and the failure write to heard.
        await(() -> !heard.isEmpty());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new GifEmojiAdapter(emoji, picked -> heard.add("picked " + picked.id)));
        activity.setContentView(list);
        // Idling the main looper lets the RecyclerView lay out its rows. Child 1 is then the
        // second emoji, whose id is cat2.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(1).performClick();

        // "found" comes before "picked", which shows the response arrived and filled the list
        // before the pick.
        assertEquals("[found 2, picked cat2]", heard.toString());
        assertEquals("cat", standIn.get().requests("/gif/search").get(0).params.get("keyword"));
    }

    @Test
    public void keywordsMustBeShortPlainWordsAndNoNetworkFailsTheSearch() {
        GifManager gifs = new GifManager();
        // Plain letters up to five long pass. A space, a bracketed tag, an emoji surrogate pair
        // and an 11-letter word are each rejected.
        assertTrue(gifs.isValidKeyword("hello"));
        assertFalse(gifs.isValidKeyword("cat dog"));
        assertFalse(gifs.isValidKeyword("[smile]"));
        assertFalse(gifs.isValidKeyword("cat\uD83D\uDE00"));
        assertFalse(gifs.isValidKeyword("abcdefghijk"));

        Context app = Robolectric.buildActivity(Activity.class).get().getApplicationContext();
        // Clearing the active network info makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Two searches for pages 1 and 2, yet heard ends with a single message and the backend
        // gets no request. Both calls are stopped before any request, and only one failure is
        // reported.
        gifs.searchGif("cat", listener(new ArrayList<>()), 1);
        gifs.searchGif("cat", listener(new ArrayList<>()), 2);
        assertEquals("[No network, try again later]", heard.toString());
        assertTrue(standIn.get().requests("/gif/search").isEmpty());
    }
}
