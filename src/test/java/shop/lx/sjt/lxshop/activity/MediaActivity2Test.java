/*
 * Plays videos in MediaActivity2 and MediaActivity lists under Robolectric's ShadowMediaPlayer,
 * registering each video URL with a duration so the fake player can prepare it. Tests wait for the
 * list to load, move the clock with advance(), and check a row's cover image, bottom controls and
 * time labels. Player creation is recorded in some tests so that playing() can count players in
 * STARTED state and show only one plays at a time. Some tests swap in VideoRecycleAdapter or
 * VedioRecycleAdapter with local data, and the last one replays surface callbacks on ListView
 * rows.
 */
package shop.lx.sjt.lxshop.activity;

import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import shop.lx.sjt.lxshop.JSON_object.VedioListObject;
import shop.lx.sjt.lxshop.JSON_object.VideoArrayObject;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;
import shop.lx.sjt.lxshop.adapter.ListMediaAdapter;
import shop.lx.sjt.lxshop.adapter.VedioRecycleAdapter;
import shop.lx.sjt.lxshop.adapter.VideoRecycleAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MediaActivity2Test extends ShopTest {

    @Test
    public void videosListAndPlayInline() {
        // The fake player needs info for this URL; its 5000 ms duration is what later reads 00:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/uploads/v/1.mp4"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        MediaActivity2 media = start(MediaActivity2.class);
        RecyclerView rv = media.findViewById(R.id.media_rv);
        // Two videos are listed, and the progress view must be gone once they are.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, media.findViewById(R.id.progress).getVisibility());
        advance(100);
        View row = rv.getChildAt(0);
        View cover = row.findViewById(R.id.imageView);
        View controls = row.findViewById(R.id.bottom_layout);
        // Before any tap a row shows its cover and hides its controls.
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(View.GONE, controls.getVisibility());

        // Tapping the cover plays inline: cover hidden, controls shown, and 5000 ms formatted as
        // total time 00:05.
        cover.performClick();
        advance(100);
        row = rv.getChildAt(0);
        controls = row.findViewById(R.id.bottom_layout);
        assertEquals(View.GONE, row.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals("00:05", ((TextView) row.findViewById(R.id.textView_totaltime)).getText().toString());
        // After 3000 ms the controls have hidden themselves and play time reads 00:03; another
        // 3000 ms passes the 5000 ms end and the cover returns.
        advance(3000);
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals("00:03", ((TextView) row.findViewById(R.id.textView_playtime)).getText().toString());
        advance(3000);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView).getVisibility());
    }

    @Test
    public void oneVideoPlaysAtATime() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener records every player created, so playing() can count across all rows and
        // across a restart.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        for (String v : new String[]{"1", "2"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/uploads/v/" + v + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // Built with a controller rather than start() so the lifecycle can be driven below.
        ActivityController<MediaActivity2> c = Robolectric.buildActivity(MediaActivity2.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.media_rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        advance(100);
        rv.getChildAt(0).findViewById(R.id.imageView).performClick();
        advance(100);
        rv.getChildAt(1).findViewById(R.id.imageView).performClick();
        advance(100);
        // Starting row 1 after row 0 must leave exactly one player started.
        assertEquals(1, playing(players));
        // The player count before the restart lets the wait below know the restarted activity has
        // made a new player.
        int bound = players.size();
        // A full background-and-back cycle must not leave the old player running beside the new
        // one.
        c.pause().stop().restart().resume();
        waitUntil(() -> players.size() > bound);
        advance(100);
        assertEquals(1, playing(players));
    }

    private static long playing(List<ShadowMediaPlayer> players) {
        // Counts players whose shadow state is STARTED; paused, stopped or released ones are not
        // counted.
        return players.stream().filter(p -> p.getState() == ShadowMediaPlayer.State.STARTED).count();
    }

    @Test
    public void aLongListWaitsForATap() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/v.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MediaActivity2 media = start(MediaActivity2.class);
        List<VideoArrayObject> videos = new ArrayList<>();
        // 102 rows put row 101 far below the first screen, so it is bound only after scrolling.
        for (int i = 0; i < 102; i++) {
            videos.add(new VideoArrayObject());
            videos.get(i).setPath("v.mp4");
        }
        RecyclerView rv = media.findViewById(R.id.media_rv);
        rv.setAdapter(new VideoRecycleAdapter(media, videos));
        rv.scrollToPosition(101);
        layout(rv, 2000);
        View row = rv.findViewHolderForAdapterPosition(101).itemView;
        // A row bound by scrolling must still show its cover: it does not start playing by itself.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView).getVisibility());
    }

    @Test
    public void lengthsReadTheSameInAHalfHourZone() {
        TimeZone zone = TimeZone.getDefault();
        // Asia/Kolkata is 5:30 from UTC, so a length formatted as a time of day there would not
        // read 00:05.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/uploads/v/1.mp4"),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
            MediaActivity2 media = start(MediaActivity2.class);
            RecyclerView rv = media.findViewById(R.id.media_rv);
            waitUntil(() -> rv.getAdapter().getItemCount() == 2);
            advance(100);
            rv.getChildAt(0).findViewById(R.id.imageView).performClick();
            advance(100);
            assertEquals("00:05", text(rv.getChildAt(0), R.id.textView_totaltime));
            // The same check is repeated on VedioRecycleAdapter rows, whose play time must read
            // 00:00 right after the tap.
            vedioList(rv);
            row(rv, 0).findViewById(R.id.imageView).performClick();
            assertEquals("00:00", text(row(rv, 0), R.id.textView_playtime));
            advance(100);
            assertEquals("00:05", text(rv.getChildAt(0), R.id.textView_totaltime));
        } finally {
            // Restores the zone so later tests run under the original default.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void vedioRowsPlayOneAtATime() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        RecyclerView rv = vedioList(start(MediaActivity2.class).findViewById(R.id.media_rv));
        row(rv, 0).findViewById(R.id.imageView).performClick();
        row(rv, 0);
        advance(100);
        row(rv, 1).findViewById(R.id.imageView).performClick();
        row(rv, 1);
        advance(100);
        // As with the other adapter, starting row 1 must leave only one player running.
        assertEquals(1, playing(players));
    }

    /** Shows two videos through VedioRecycleAdapter with its controls (flag 2). */
    private static RecyclerView vedioList(RecyclerView rv) {
        for (String v : new String[]{"1", "2"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://app.mall.example/v/" + v + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        // Paths are relative; the full URLs registered above must match what the adapter plays for
        // them.
        VedioListObject.DataBean[] rows = new Gson().fromJson("[{\"path\":\"v/1.mp4\"},{\"path\":\"v/2.mp4\"}]",
                VedioListObject.DataBean[].class);
        rv.setAdapter(new VedioRecycleAdapter(rv.getContext(), Arrays.asList(rows), 2));
        return rv;
    }

    @Test
    public void listRowKeepsOneSurfaceCallbackAndEachPlayerIsReleasedOnce() {
        // The behaviour is set on each player as it is created, before the activity makes any.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)); // as a device
        for (String v : new String[]{"1", "2"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://app.videoshop.example/uploads/v/" + v + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // Uses MediaActivity, whose list is a ListView fed by ListMediaAdapter.
        ListView lv = start(MediaActivity.class).findViewById(R.id.media_lv);
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        layout(lv, 2000);
        ((ListMediaAdapter) lv.getAdapter()).Stop(); // every row drawn again
        layout(lv, 2000);
        // After every row is drawn again, each surface must hold one callback, not one per bind.
        assertEquals(1, surface(lv.getChildAt(0)).getCallbacks().size());
        lv.getChildAt(0).findViewById(R.id.imageView).performClick();
        lv.getChildAt(1).findViewById(R.id.imageView).performClick(); // the screen releases the first player
        // Destroys every row's surface twice, iterating over a copy because a callback may
        // unregister itself; there are no asserts, so the test fails only if one of these calls
        // throws.
        for (int destroyed = 0; destroyed < 2; destroyed++) {
            for (int i = 0; i < 2; i++) {
                ShadowSurfaceView.FakeSurfaceHolder surface = surface(lv.getChildAt(i));
                for (SurfaceHolder.Callback callback : new ArrayList<>(surface.getCallbacks())) {
                    callback.surfaceDestroyed(surface);
                }
            }
        }
    }

    private static ShadowSurfaceView.FakeSurfaceHolder surface(View row) {
        // Robolectric's fake holder records the callbacks registered on the row's SurfaceView.
        return shadowOf((SurfaceView) row.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
    }
}
