/*
 * Drives the search screen under Robolectric against a back end that the tests can edit through
 * state and stop through backend. The tests cover reaching the screen from the home search field,
 * reading result rows, paging by dragging past the bottom of the list, the empty-result dialog and
 * the network-failure toast. The fields hold the current screen and its result list for the
 * helpers search and dragAtBottom, so each test must set them before calling those helpers.
 */
package shop.lx.sjt.lxshop.activity;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;
import shop.lx.sjt.lxshop.adapter.Search_RV_Adatper;
import shop.lx.sjt.lxshop.config.CostomFlag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends ShopTest {
    private SearchActivity search;
    private RecyclerView rv;

    /**
     * Types the query into auto_text and then taps search_iv, found under the content view; the
     * search field must already point at the open screen.
     */
    private void search(String text) {
        ((TextView) search.findViewById(R.id.auto_text)).setText(text);
        click(search.findViewById(android.R.id.content), R.id.search_iv);
    }

    @Test
    public void homeSearchFieldFindsProductsAndOpensOne() {
        CostomFlag.HomeActivityIndex = 0;
        HomeActivity2 home = start(HomeActivity2.class);
        waitUntil(() -> home.findViewById(R.id.home_fragment_search_et) != null);
        click(home.findViewById(android.R.id.content), R.id.home_fragment_search_et);
        search = next(SearchActivity.class);
        rv = search.findViewById(R.id.search_rv);
        search("衬衫");
        waitUntil(() -> rv.getAdapter() != null);
        // Each result row gives two texts, a name and then a price, so two hits give four strings.
        assertEquals(List.of("纯棉衬衫", "129.00", "格子衬衫", "89.00"), texts(layout(rv, 2000)));
        // The second child is the second hit, and opening it must record product id 2 for the
        // detail screen.
        rv.getChildAt(1).performClick();
        next(ProductDetail.class);
        assertEquals("2", CostomFlag.Product_Detail_Id);
    }

    @Test
    public void dragAtBottomAppendsNextPageUntilTheEnd() {
        JsonArray products = state("products");
        // The empty query is expected to match every product in this list, so the hit count equals
        // the list size.
        for (int i = 0; i < 5; i++) {
            products.add(products.get(0)); // 11 hits: a page of 10, then one more
        }
        search = start(SearchActivity.class);
        rv = search.findViewById(R.id.search_rv);
        search("");
        waitUntil(() -> rv.getAdapter() != null);
        // Only the first page of ten is bound before any drag.
        assertEquals(10, rv.getAdapter().getItemCount());
        dragAtBottom();
        dragAtBottom(); // again before page 2 has come
        // Both drags have to settle into exactly one extra row (11 rows and 22 texts), which shows
        // that dragging twice fetched page two only once.
        waitForCalls();
        waitUntil(() -> rv.getAdapter().getItemCount() == 11 && texts(layout(rv, 2000)).size() == 22);
        dragAtBottom();
        // Once every page is loaded, a further drag shows the 到底了 toast instead of asking for
        // another page.
        assertEquals("到底了", ShadowToast.getTextOfLatestToast());
        assertEquals(11, rv.getAdapter().getItemCount()); // no 正在加载 footer left
    }

    @Test
    public void nothingFoundShowsDialogAndNetworkFailureToast() {
        search = start(SearchActivity.class);
        search("没有这种货");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("该搜索项没有商品", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // With the back end stopped, the next search fails, and the failure must surface as the
        // 网络故障 toast.
        backend.stop();
        search("衬衫");
        waitUntil(() -> "网络故障".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Lays the list out at height 300 and scrolls far past its content. It then sends a down at y
     * 250, a move to y 100 and an up, which is 150 pixels of upward drag within 100 ms at the
     * bottom edge.
     */
    private void dragAtBottom() {
        layout(rv, 300);
        rv.scrollBy(0, 5000);
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 250, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void footerWithoutResultsIsTheOnlyRow() {
        search = start(SearchActivity.class);
        rv = search.findViewById(R.id.search_rv);
        // The adapter is built with null data and then updated with null data and true, and it
        // must still render the 正在加载 footer as its only row.
        Search_RV_Adatper adapter = new Search_RV_Adatper(search, null);
        rv.setAdapter(adapter);
        adapter.UpData(null, true);
        assertEquals(List.of("正在加载"), texts(layout(rv)));
    }
}
