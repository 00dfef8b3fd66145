/*
 * Robolectric tests for fetching animation packs by version through GiftVideoManager,
 * LaShouEnterManager and LaShouMountManager. The helpers load and lashou turn each manager's
 * callbacks into a CompletableFuture, completing with the unpacked folder's path on success and
 * null on failure. Tests then check files inside the folder and count download requests recorded
 * by the backend rule.
 */
package com.bralefen.detail.gift;

import static org.junit.Assert.*;

import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.lashou.manager.LaShouEnterManager;
import com.bralefen.lashou.manager.LaShouMountManager;
import com.bralefen.lashou.model.list.EquipmentEffectBean;
import com.bralefen.utils.FileUtilsLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import standin.BackendRule;

/** An effect pack is fetched by version (unpacked folder, else cached zip, else download + MD5 + unzip). */
@RunWith(RobolectricTestRunner.class)
public class GiftVideoManagerTest {
    /**
     * backend.get() supplies each pack's checksum through effectMd5 and records every download
     * request.
     */
    @Rule public BackendRule backend = new BackendRule();

    /**
     * The URL is built from the version, so a version's download is counted under the path
     * /effects/<ver>.zip.
     */
    private GiftEffectModel model(String ver, String md5) {
        GiftEffectModel m = new GiftEffectModel();
        m.ver = ver;
        m.url = "http://static.example/effects/" + ver + ".zip";
        m.md5 = md5;
        return m;
    }

    /**
     * Failure completes with null so tests can assert on it. get throws TimeoutException if
     * neither callback fires within 10 seconds.
     */
    private String load(GiftEffectModel m) throws Exception {
        CompletableFuture<String> got = new CompletableFuture<>();
        GiftVideoManager.getInstance().loadGift(m, new GiftVideoManager.OnDownloadPngListener() {
            public void onLoadSuccess(GiftEffectModel model, String path) { got.complete(path); }
            public void onLoadFail(GiftEffectModel model) { got.complete(null); }
        });
        return got.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void downloadsChecksAndUnpacksThenReusesTheFolder() throws Exception {
        String path = load(model("rose_v3", backend.get().effectMd5("rose_v3")));
        assertTrue(new File(path, "frame_1.png").isFile());
        assertEquals(1, backend.get().requests("/effects/rose_v3.zip").size());
        // The second model has a different md5 value. The same path still comes back and the
        // download count stays at 1, so the already unpacked folder is found by version and
        // reused.
        assertEquals(path, load(model("rose_v3", "")));
        assertEquals(1, backend.get().requests("/effects/rose_v3.zip").size());
    }

    @Test
    public void aCachedZipIsUnpackedWithoutDownloading() throws Exception {
        File zip = new File(FileUtilsLite.getGiftDir() + "car_v2.zip");
        // The zip is fetched with the app's OkHttp client from a path outside /effects/, and
        // try-with-resources closes the response. Only a real pack download would raise that
        // path's count.
        try (okhttp3.Response r = com.bralefen.network.HttpClientNative.getInstance().getClient()
                .newCall(new okhttp3.Request.Builder().url("http://static.example/car_v2.zip").build()).execute()) {
            java.nio.file.Files.write(zip.toPath(), r.body().bytes());
        }
        // The checksum "ignored" does not match the pack, yet loading succeeds, so a zip already
        // in the gift folder is unpacked without that check.
        String path = load(model("car_v2", "ignored"));
        assertTrue(new File(path, "frame_0.png").isFile());
        assertEquals(0, backend.get().requests("/effects/car_v2.zip").size());
    }

    @Test
    public void aWrongChecksumFailsAndKeepsNothing() throws Exception {
        // A checksum that does not match the download makes load return null, and no folder named
        // after the version may remain.
        assertNull(load(model("dragon_v1", "0123")));
        assertFalse(new File(FileUtilsLite.getGiftDir() + "dragon_v1").exists());
    }

    private String lashou(boolean mount, String ver) throws Exception {
        EquipmentEffectBean bean = new EquipmentEffectBean();
        bean.ver = ver;
        bean.url = "http://static.example/effects/" + ver + ".zip";
        CompletableFuture<String> got = new CompletableFuture<>();
        LaShouEnterManager.OnDownloadPngListener enter = new LaShouEnterManager.OnDownloadPngListener() {
            public void onDownloadReady(EquipmentEffectBean b, String dir) { got.complete(dir); }
            public void onDownloadFailed(EquipmentEffectBean b) { got.complete(null); }
        };
        // The enter listener is built on every call but used only in the else branch; the mount
        // manager gets its own listener.
        if (mount) {
            LaShouMountManager.getInstance().downloadPng(bean, new LaShouMountManager.OnDownloadPngListener() {
                public void onDownloadReady(EquipmentEffectBean b, String dir) { got.complete(dir); }
                public void onDownloadFailed(EquipmentEffectBean b) { got.complete(null); }
            }, false, false);
        } else {
            LaShouEnterManager.getInstance().downloadPng(bean, enter);
        }
        return got.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void entranceAndMountPacksUnpackIntoTheirFolders() throws Exception {
        assertTrue(new File(lashou(false, "welcome_v1"), "frame_0.png").isFile());
        assertTrue(new File(lashou(true, "car_v2"), "frame_1.png").isFile());
        // After the mount pack is unpacked, the mount manager reports its version as present
        // locally.
        assertTrue(LaShouMountManager.getInstance().hasLocalVersion("car_v2"));
    }

    @Test
    public void aVersionLeavingTheFolderOrNotServedFails() throws Exception {
        // A version containing "../" must fail with no request made for its URL, and a version the
        // backend does not serve must fail after trying.
        assertNull(lashou(false, "../escape"));
        assertNull(lashou(true, "unknown_v9"));
        assertEquals(0, backend.get().requests("/effects/../escape.zip").size());
    }
}
