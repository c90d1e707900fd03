package shop.lx.sjt.lxshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.ShopBackend;
import shop.lx.sjt.lxshop.config.Constant;
import okhttp3.OkHttpClient;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;
import shop.lx.sjt.lxshop.utils.MyUtils;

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

    /** Logs the demo user in the way a successful login leaves the app, saved as HomeActivity2.onStart reads it. */
    protected void loginDemoUser() {
        Constant.USER_ID = "1";
        Constant.INVITE = "DEMO01";
        MyUtils.SaveLoginState(RuntimeEnvironment.getApplication());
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

    /** Waits until no call to the back end is under way, then runs what their answers posted. */
    protected void waitForCalls() {
        OkHttpClient client = ReflectionHelpers.getStaticField(MyOkHttpHelper.class, "client");
        waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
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

    /** The user dismisses the permission request HomeActivity2 makes on its first start. */
    protected void dismissPermissionRequest(Activity home) {
        advance(100);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    }

    /** Reads a field of the back end's state, which it does not expose, e.g. "users", "sms", "files". */
    protected <T> T state(String name) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(backend, "api"), "st"), name);
    }

    /** Asks the back-end replacement directly (through the proxy), to see what it now holds. */
    protected static String api(String path) {
        try (InputStream in = new URL("http://app.shop.example" + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Types into the field with the id, or into the input inside it. */
    protected static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        for (int input : new int[]{R.id.two_text_content, R.id.login_input_et}) {
            if (v.findViewById(input) != null) {
                v = v.findViewById(input);
            }
        }
        ((EditText) v).setText(text);
    }

    /** The text of the view with the id inside an Activity or a View. */
    protected static String text(Object root, int id) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    protected static View layout(View v) {
        return layout(v, 20000);
    }

    protected static View layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
        return v;
    }

    /** Lays the list out and returns the row at the position. */
    protected static View row(RecyclerView rv, int position) {
        layout(rv, 4000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** The texts of the visible text views under v, in layout order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        } else if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
