package shop.lx.sjt.lxshop.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;

import static org.junit.Assert.assertEquals;

public class MediaActivity2Test extends ShopTest {

    @Test
    public void videosListAndPlayInline() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/uploads/v/1.mp4"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        MediaActivity2 media = start(MediaActivity2.class);
        RecyclerView rv = media.findViewById(R.id.media_rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, media.findViewById(R.id.progress).getVisibility());
        advance(100);
        View row = rv.getChildAt(0);
        View cover = row.findViewById(R.id.imageView);
        View controls = row.findViewById(R.id.bottom_layout);
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(View.GONE, controls.getVisibility());

        cover.performClick();
        advance(100);
        row = rv.getChildAt(0);
        controls = row.findViewById(R.id.bottom_layout);
        assertEquals(View.GONE, row.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals("00:05", ((TextView) row.findViewById(R.id.textView_totaltime)).getText().toString());
        advance(3000);
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals("00:03", ((TextView) row.findViewById(R.id.textView_playtime)).getText().toString());
        advance(3000);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView).getVisibility());
    }
}
