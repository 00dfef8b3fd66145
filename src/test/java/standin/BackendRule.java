package standin;

import com.bralefen.env.AppEnvLite;
import com.bralefen.network.HttpConstant;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the backend's stand-in for each test, points the app's setting at it (with the app's
 * environment set up), and stops it afterwards.
 */
public class BackendRule extends ExternalResource {
    private Backend backend;

    @Override
    protected void before() throws Throwable {
        backend = Backend.start(0);
        System.setProperty(HttpConstant.SERVER_SETTING, backend.url());
        AppEnvLite.init(RuntimeEnvironment.getApplication(), "cn.ruzuo.hj", "1.0", 1, "test", "");
    }

    @Override
    protected void after() {
        // The app's one sync pull would go on asking for the rooms this test opened (and updating them between tests).
        com.prinono.zego.MultiSyncPull.Companion.getInstance().stop();
        // Calls still on their way would reach the next test's stand-in.
        com.bralefen.network.HttpClientNative.getInstance().getClient().dispatcher().cancelAll();
        System.clearProperty(HttpConstant.SERVER_SETTING);
        backend.stop();
    }

    public Backend get() {
        return backend;
    }

    /** A post to the stand-in, as this device's or another device's (its uid among the pairs): the answer's body. */
    public static String post(Backend backend, String path, String... pairs) throws Exception {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) form.add(pairs[i], pairs[i + 1]);
        okhttp3.Request request = new okhttp3.Request.Builder().url(backend.url() + path).post(form.build()).build();
        try (okhttp3.Response response = com.bralefen.network.HttpClientNative.getInstance().getClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
