package testing;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import backend.Backend;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.RetrofitProvider;
import okhttp3.OkHttpClient;

/**
 * Starts the backend replacement on a free loopback port for each test and points the app's
 * base URL at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendCase {

    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start();
        ApiConfig.BASE_URL = backend.url();
    }

    @After
    public void stopBackend() throws Exception {
        // the answers of this test's requests reach this test's screens, not the next test's
        awaitAnswers();
        backend.stop();
    }

    /** Runs the main looper until done says true, for at most thirty seconds (a busy machine loads a library slowly the first time). */
    protected void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until no request is on its way, then runs what their answers posted to the screen. */
    protected void awaitAnswers() throws Exception {
        OkHttpClient client = (OkHttpClient) RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).callFactory();
        await(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
