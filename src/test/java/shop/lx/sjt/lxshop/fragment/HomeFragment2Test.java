/*
 * Tests the home tab's storefront against back-end data: the notice ticker, the banner pager, the
 * category grid, the flash-sale countdown and the product floors. openHome sets the fields home
 * and rv and waits until the adapter reports the expected row count, five with a flash sale and
 * four without, so the helpers and assertions rely on calling it first. countdown turns the six
 * digit views into seconds, and visiblePage finds the pager child aligned with the scroll offset.
 * Together they let the tests follow timers and paging on the test clock.
 */
package shop.lx.sjt.lxshop.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.HomePager;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;
import shop.lx.sjt.lxshop.activity.Article_detail_Activity;
import shop.lx.sjt.lxshop.activity.HomeActivity2;
import shop.lx.sjt.lxshop.activity.MyWebView;
import shop.lx.sjt.lxshop.activity.ProductDetail;
import shop.lx.sjt.lxshop.adapter.HomeFragment_Adapter_RV;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.costomview.Countdown;
import shop.lx.sjt.lxshop.costomview.MyBanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragment2Test extends ShopTest {
    private HomeActivity2 home;
    private RecyclerView rv;

    /**
     * The row count is the only signal used that the data has been bound; the layout afterwards
     * gives the rows sizes so their children can be found and clicked.
     */
    private void openHome(int rows) {
        CostomFlag.HomeActivityIndex = 0;
        home = start(HomeActivity2.class);
        rv = home.findViewById(R.id.home_fragment_rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == rows);
        layout(rv);
    }

    @Test
    public void storefrontShowsBackEndDataAndGridOpensProduct() {
        openHome(5);
        List<String> t = texts(rv);
        assertEquals("新店开业，全场包邮", ((TextView) home.findViewById(R.id.avstv)).getText().toString());
        // Two banner pictures give two indicator points.
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.banner_points)).getChildCount());
        assertTrue(t.toString(), t.containsAll(List.of("服装", "食品", "数码", "￥:99.00", "￥:59.00", "精选服装", "好茶好物",
                "休闲夹克", "明前绿茶", "碎花连衣裙")));
        AdapterView<?> grid = home.findViewById(R.id.foote_mgv);
        assertEquals(3, grid.getCount());
        // The second grid cell opens product 3.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        next(ProductDetail.class);
        assertEquals("3", CostomFlag.Product_Detail_Id);
    }

    @Test
    public void flashSaleCountsDownFromEndTimeMinusTimestamp() {
        openHome(5);
        ShadowChoreographer.setPaused(true); // frames wait for the clock instead of moving it on
        advance(100);
        int left = countdown();
        assertTrue("" + left, left > 7100 && left <= 7200); // the sale ends two hours after the back end starts
        advance(1000);
        // One more second of clock takes exactly one second off the countdown, so the ticks follow
        // the clock without drift.
        assertEquals(left - 1, countdown());
        rv.getAdapter().notifyDataSetChanged(); // each bind calls setCount again
        layout(rv);
        advance(100);
        // Adding the tenths digit from seventh to ten times the seconds gives a single count in
        // tenths; for example, 7194 s and 3 tenths make 71943.
        int tenths = countdown() * 10 + Integer.parseInt(text(home, R.id.seventh));
        for (int i = 1; i <= 10; i++) { // ten 100 ms ticks a second, tenths 9..0, in one chain
            advance(100);
            assertEquals(tenths - i, countdown() * 10 + Integer.parseInt(text(home, R.id.seventh)));
        }
        // The flash-sale item opens product 1.
        home.findViewById(R.id.limit_item_view).performClick();
        next(ProductDetail.class);
        assertEquals("1", CostomFlag.Product_Detail_Id);
    }

    @Test
    public void bannerOpensItsPageAndTickerOpensArticle() {
        openHome(5);
        ViewPager vp = home.findViewById(R.id.vp_banner);
        // The banner page on screen opens its own page address in MyWebView.
        visiblePage(vp).performClick();
        WebView web = next(MyWebView.class).findViewById(R.id.webView);
        assertEquals("http://app.shop.example/pages/1.html", shadowOf(web).getLastLoadedUrl());
        MyBanner banner = home.findViewById(R.id.myBanner);
        int page = vp.getCurrentItem();
        banner.start(); // as every bind and resume does
        advance(6000);
        // 6 s of clock turns the banner exactly one page.
        assertEquals(page + 1, vp.getCurrentItem());
        vp.computeScroll(); // ends the page scroll as the next drawn frame would
        visiblePage(vp).performClick();
        web = next(MyWebView.class).findViewById(R.id.webView);
        assertEquals("http://app.shop.example/pages/2.html", shadowOf(web).getLastLoadedUrl());

        home.findViewById(R.id.avstv).performClick(); // two 3 s rotations: the first title again
        WebView article = next(Article_detail_Activity.class).findViewById(R.id.article_detail_web);
        // The article body is loaded asynchronously, so the test waits for loadDataWithBaseURL
        // before checking its content.
        waitUntil(() -> shadowOf(article).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(article).getLastLoadDataWithBaseURL().data.contains("满69元包邮"));
        // After stop, the pager must stay on the same page through another 6 s.
        banner.stop();
        advance(6000);
        assertEquals(page + 1, vp.getCurrentItem());
    }

    @Test
    public void withoutFlashSaleTheFloorsFollowTheBanner() throws Exception {
        // A copy of the seed with the flash flag switched off is written to a temp file and passed
        // to the restarted back end through the backend.seed property. The property is cleared as
        // soon as the back end has started.
        Path seed = Files.createTempFile("seed", ".json");
        seed.toFile().deleteOnExit();
        Files.writeString(seed, Files.readString(Path.of("stubs/backend/seed.json")).replace("\"flash\": true", "\"flash\": false"));
        System.setProperty("backend.seed", seed.toString());
        backend.stop();
        startBackend();
        System.clearProperty("backend.seed");
        // Without the sale, the storefront has four rows and no countdown view.
        openHome(4);
        assertNull(home.findViewById(R.id.xianshi_countdown));
        List<String> t = texts(rv);
        // The first floor must not be the first text and must come before the second floor, so the
        // floors keep their order after the banner.
        assertTrue(t.toString(), t.indexOf("精选服装") < t.indexOf("好茶好物") && t.indexOf("精选服装") > 0);
    }

    /**
     * Reads the six digit views as two-digit hours, minutes and seconds and returns the total in
     * seconds; for example, 01 59 55 gives 3600 + 3540 + 55 = 7195.
     */
    private int countdown() {
        int[] ids = {R.id.first, R.id.second, R.id.third, R.id.forth, R.id.fifth, R.id.sixth};
        int[] d = new int[6];
        for (int i = 0; i < 6; i++) {
            d[i] = Integer.parseInt(((TextView) home.findViewById(ids[i])).getText().toString());
        }
        return (d[0] * 10 + d[1]) * 3600 + (d[2] * 10 + d[3]) * 60 + d[4] * 10 + d[5];
    }

    /**
     * A ViewPager lays its pages side by side, so the page on screen is the child whose left edge
     * equals the horizontal scroll. If no child matches, for example while a scroll is still under
     * way, the test fails.
     */
    private static View visiblePage(ViewPager vp) {
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) {
                return vp.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void bannerTakesNewPicturesNoneAndACodeBuiltBanner() {
        openHome(5);
        ViewPager vp = home.findViewById(R.id.vp_banner);
        MyBanner banner = home.findViewById(R.id.myBanner);
        banner.UpData(List.of("uploads/b/3.png", "uploads/b/4.png")); // as many as before
        layout(rv);
        // After the new list is set, the page on screen carries the first new picture. The value
        // is read from the model field of the view's tag and holds the full address built from the
        // relative path.
        assertEquals("http://app.shop.example/uploads/b/3.png", ReflectionHelpers.getField(visiblePage(vp).getTag(), "model"));
        // An empty list is accepted without error and leaves the running page turn in place.
        banner.UpData(new ArrayList<String>());
        int page = vp.getCurrentItem();
        advance(6000); // the page turn that the bind started
        assertEquals(page + 1, vp.getCurrentItem());
        // A banner made in code with one picture shows one indicator point.
        MyBanner built = new MyBanner(home);
        built.setList(List.of("uploads/b/1.png"));
        assertEquals(1, ((ViewGroup) built.findViewById(R.id.banner_points)).getChildCount());
    }

    @Test
    public void flashSaleCountdownStopsAtZero() {
        openHome(5);
        ((Countdown) home.findViewById(R.id.xianshi_countdown)).setCount(1);
        // One second to go with 3 s of clock must stop at zero, tenths included, without going
        // below zero.
        advance(3000);
        assertEquals(0, countdown());
        assertEquals("0", text(home, R.id.seventh));
    }

    @Test
    public void pageWithoutFlashSaleGivenAtCreationLaysOutItsFloors() {
        openHome(5);
        // The floors reply is fetched straight from the back end and its flash-sale products are
        // cleared, so the adapter is constructed with a page that has no sale.
        HomePager page = new Gson().fromJson(api("/api/index/indexfloors"), HomePager.class);
        page.getData().getPro().getProducts().clear();
        rv.setAdapter(new HomeFragment_Adapter_RV(home, page)); // as a view made again with the data kept
        List<String> t = texts(layout(rv));
        // With no sale products, the adapter makes four rows instead of five.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertTrue(t.toString(), t.indexOf("精选服装") < t.indexOf("好茶好物") && t.indexOf("精选服装") > 0);
    }
}
