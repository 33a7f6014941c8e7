package in.cyvino.ait;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests that reach the back-end stand-in: a fresh server for each test, ait.server set to it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected BackendServer server;
    private String previousServer;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        previousServer = System.setProperty("ait.server", server.url());
    }

    @After
    public void stopServer() {
        if (previousServer == null) {
            System.clearProperty("ait.server");
        } else {
            System.setProperty("ait.server", previousServer);
        }
        server.stop();
    }

    /** Runs the main looper until the condition holds: requests answer from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in 10 s");
    }
}
