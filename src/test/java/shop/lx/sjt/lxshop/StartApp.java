/*
 * Drives the app from the splash screen to the home screen inside Robolectric, then prints every
 * non-empty text on the home window and renders that window to a PNG. The single run method does
 * this in order: it starts, advances the clock, waits for data, lets the screen settle, and then
 * captures it.
 */
package shop.lx.sjt.lxshop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import shop.lx.sjt.lxshop.activity.HomeActivity2;
import shop.lx.sjt.lxshop.activity.WelcomeActivity;

/**
 * The start, not a test (the README names its command): launches WelcomeActivity on the back-end
 * replacement, lets the splash run on to HomeActivity2, prints the home screen's texts and saves
 * target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends ShopTest {

    @Test
    public void run() throws Exception {
        start(WelcomeActivity.class);
        // Moves the scheduler clock on by 4 s so the splash screen can hand over before next looks
        // for HomeActivity2.
        advance(4000);
        HomeActivity2 home = next(HomeActivity2.class);
        RecyclerView rv = home.findViewById(R.id.home_fragment_rv);
        // Waits until the home list holds more than two items, so the capture is not taken of a
        // screen that is still empty.
        waitUntil(() -> rv.getAdapter().getItemCount() > 2);
        // Sixty rounds give 6 s of app clock (60 × 100 ms) and about 1.8 s of real time (60 × 30
        // ms), so both scheduled tasks and work on other threads can finish.
        for (int i = 0; i < 60; i++) {
            advance(100);
            Thread.sleep(30);
        }
        View root = home.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder("Home screen shows:");
        for (String text : texts(root)) {
            if (!text.isEmpty()) {
                shown.append("\n  ").append(text);
            }
        }
        System.out.println(shown);
        // With NATIVE graphics the draw yields real pixels; at w360dp-h640dp-xxhdpi (density 3)
        // the window bitmap is about 1080 × 1920.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
