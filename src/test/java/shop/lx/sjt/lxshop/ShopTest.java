package shop.lx.sjt.lxshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.ShopBackend;
import shop.lx.sjt.lxshop.config.Constant;

import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh back-end replacement that every shop host reaches through the JVM proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    protected ShopBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = ShopBackend.start(0);
        String port = String.valueOf(backend.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", "target/backend.jks");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        Constant.USER_ID = "";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Logs the demo user in the way a successful login leaves the app. */
    protected void loginDemoUser() {
        Constant.USER_ID = "1";
        Constant.INVITE = "DEMO01";
    }

    /** Runs the main looper until the condition holds, letting answers from the back end arrive. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's clock run on, in steps so that timers that post again keep firing. */
    protected void advance(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Launches, as Android would, the next activity the app started; it must be of the given class. */
    protected <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but got " + intent);
        }
        return start(cls, intent);
    }

    protected void click(View root, int id) {
        root.findViewById(id).performClick();
    }
}
