/*
 * Builds two custom views directly and inspects them. One is a looping pager, checked for its
 * automatic paging and for stopping once its activity is destroyed; the other is a circle text
 * view, whose stroke and fill colours are read through reflection.
 */
package shop.lx.sjt.lxshop.costomview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;

import static org.junit.Assert.assertEquals;

/** Custom views that no screen builds the way these cases do: in code, or with their own attributes. */
public class CostomViewTest extends ShopTest {

    @Test
    public void loopingPagersScrollOnTheirOwnAndStopWithTheirScreen() {
        // A bare Activity hosts the pagers so that the controller can drive their lifecycle.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        MySelfViewPage_H old = new MySelfViewPage_H(screen.get(), null);
        screen.get().setContentView(old);
        old.Show(null);
        advance(100);
        // Whatever the first pager did, the pager built later must stand at item 2 after its own
        // 100 ms.
        MySelfViewPage_H again = new MySelfViewPage_H(screen.get(), null); // as a recreated screen builds it
        again.Show(null);
        advance(100);
        assertEquals(2, ((ViewPager) again.findViewById(R.id.mViewPager)).getCurrentItem());
        ViewPager oldPager = old.findViewById(R.id.mViewPager);
        // After the hosting activity is destroyed, the old pager's item must not change across 6 s
        // of clock.
        screen.pause().stop().destroy();
        int page = oldPager.getCurrentItem();
        advance(6000);
        assertEquals(page, oldPager.getCurrentItem());
    }

    @Test
    public void circleTextColoursFromAColourResourceOrTheDefaults() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A stroke colour attribute given as a colour resource must resolve to that resource's
        // value.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.circletextview_1_strokecolor, "@color/orange").build();
        assertEquals(ctx.getResources().getColor(R.color.orange), (int) ReflectionHelpers.getField(new CircleTextView(ctx, attrs), "StrockColor"));
        // Built without attributes, the view falls back to the border colour for its stroke and to
        // green for its fill.
        CircleTextView inCode = new CircleTextView(ctx);
        assertEquals(ctx.getResources().getColor(R.color.border), (int) ReflectionHelpers.getField(inCode, "StrockColor"));
        assertEquals(ctx.getResources().getColor(R.color.green), (int) ReflectionHelpers.getField(inCode, "FillColor"));
    }
}
