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
}
