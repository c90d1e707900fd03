/*
 * Robolectric tests for ProductDetail: the info page, the reviews page, the recommendation grid,
 * following a product and adding to the cart. open sets the static CostomFlag.Product_Detail_Id,
 * builds the screen and keeps it in detail and controller, so each call replaces the previous
 * screen in those fields. Tests wait for the product name in the pager before reading the info
 * list. They then compare the shown texts with the back end's demo data, or read back-end state
 * afterwards.
 */
package shop.lx.sjt.lxshop.activity;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.CommentList;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;
import shop.lx.sjt.lxshop.adapter.ProductInfoRVAdapter;
import shop.lx.sjt.lxshop.config.CostomFlag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductDetailTest extends ShopTest {
    private ProductDetail detail;
    private ActivityController<ProductDetail> controller;

    private RecyclerView open(String id, String name) {
        CostomFlag.Product_Detail_Id = id;
        controller = Robolectric.buildActivity(ProductDetail.class).setup();
        detail = controller.get();
        // The product name appearing in the pager shows that the detail data has loaded.
        waitUntil(() -> texts(layout(detail.findViewById(R.id.product_detail_vp))).contains(name));
        return detail.findViewById(R.id.product_info_rv);
    }

    @Test
    public void detailShowsPriceCommissionImagesAndRecommendations() {
        loginDemoUser();
        RecyclerView info = open("1", "纯棉衬衫");
        // The info list has three rows for a product with comments; product 2, which has none,
        // shows two.
        waitUntil(() -> info.getAdapter().getItemCount() == 3);
        layout(info);
        assertTrue(texts(info).containsAll(List.of("单价：129.00元", "可返佣金：5.00", "绿豆可抵扣：5", "评价（2)", "为你推荐")));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.product_info_vp)).getAdapter().getCount());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.image_fragment_rv)).getAdapter().getItemCount());

        // The grid is checked only after the info list is dragged up, and the test then waits for
        // it to hold two products.
        drag(info);
        waitUntil(() -> ((GridView) layout(info).findViewById(R.id.foote_mgv)).getCount() == 2);
        GridView grid = info.findViewById(R.id.foote_mgv);
        // getView builds the view for position 1 directly, so its first text can be read without
        // laying out the grid.
        assertEquals("格子衬衫", texts(grid.getAdapter().getView(1, null, grid)).get(0));
        grid.performItemClick(null, 1, 1);
        assertEquals("2", CostomFlag.Product_Detail_Id);
        // The first screen is paused and stopped before the second one comes up, as when a new
        // activity covers it.
        controller.pause().stop();
        ProductDetail second = next(ProductDetail.class);
        waitUntil(() -> texts(layout(second.findViewById(R.id.product_info_rv))).contains("单价：89.00元"));
        click(second.getWindow().getDecorView(), R.id.add_to_shop_cart);
        waitUntil(() -> api("/api/cart/getCartList/1").contains("\"product_id\":\"2\""));
        // Product_Detail_Id now holds 2, so adding from the resumed first screen checks that it
        // still uses product 1.
        controller.restart().start().resume();
        click(detail.getWindow().getDecorView(), R.id.add_to_shop_cart);
        waitUntil(() -> api("/api/cart/getCartList/1").contains("\"product_id\":\"1\""));
    }

    @Test
    public void reviewsTabListsCommentsAndNoCommentsHidesBlock() {
        RecyclerView info = open("1", "纯棉衬衫");
        waitUntil(() -> info.getAdapter().getItemCount() == 3);
        layout(info);
        click(info, R.id.appraise_total);
        // Clicking the review total moves the detail pager to page 2, the reviews page.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.product_detail_vp)).getCurrentItem());
        layout(detail.findViewById(R.id.product_detail_vp));
        RecyclerView reviews = detail.findViewById(R.id.appraise_fragment_rv);
        waitUntil(() -> reviews.getAdapter().getItemCount() == 2);
        layout(reviews);
        List<String> t = texts(reviews);
        assertTrue(t.toString(), t.containsAll(List.of("演示用户", "面料舒服，尺码合适。", "小绿", "发货很快。", "纯棉衬衫")));
        assertEquals(100, ((RatingBar) reviews.getChildAt(0).findViewById(R.id.appraise_rb)).getProgress());
        assertEquals(80, ((RatingBar) reviews.getChildAt(1).findViewById(R.id.appraise_rb)).getProgress());

        // Opening product 2, which has no comments, replaces detail and controller.
        RecyclerView other = open("2", "格子衬衫");
        click(detail.getWindow().getDecorView(), R.id.third_tv);
        layout(detail.findViewById(R.id.product_detail_vp));
        RecyclerView none = detail.findViewById(R.id.appraise_fragment_rv);
        // A fixed 500 ms wait is used because a count of zero cannot tell a finished load from one
        // that has not happened yet.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
        // Two info rows instead of three, because the comment block is left out.
        assertEquals(2, other.getAdapter().getItemCount());
        assertEquals(0, none.getAdapter().getItemCount());
    }

    @Test
    public void reviewsCountedOnceWhenScreenComesBack() {
        RecyclerView info = open("1", "纯棉衬衫");
        click(detail.getWindow().getDecorView(), R.id.second_tv);
        RecyclerView reviews = layout(detail.findViewById(R.id.product_detail_vp)).findViewById(R.id.appraise_fragment_rv);
        waitUntil(() -> reviews.getAdapter().getItemCount() == 2 && info.getAdapter().getItemCount() == 3);
        // Appending a copy of the second back-end comment raises the count from 2 to 3.
        JsonArray comments = state("comments");
        comments.add(comments.get(1));
        // After a full stop and restart the screen must show 3 reviews; if the reload appended
        // instead of replacing, there would be 2 + 3 = 5.
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> reviews.getAdapter().getItemCount() == 3 && texts(layout(info)).contains("评价（3)"));
    }

    @Test
    public void followShowsSuccessThenAlreadyFollowed() {
        loginDemoUser();
        open("1", "纯棉衬衫");
        click(detail.getWindow().getDecorView(), R.id.product_details2_guanzhu);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("关注成功", message());
        // Cleared so the next wait sees only the dialog from the second click.
        ShadowAlertDialog.reset();
        click(detail.getWindow().getDecorView(), R.id.product_details2_guanzhu);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("已关注过该商品", message());

        CostomFlag.MyRecordIndex = 1;
        MyRecord record = start(MyRecord.class);
        layout(record.findViewById(R.id.record_vp));
        RecyclerView follows = record.findViewById(R.id.follow_rv);
        waitUntil(() -> follows.getAdapter().getItemCount() == 2);
        // Rows list name then price, and the product followed here comes second.
        assertEquals(List.of("休闲夹克", "299.00", "纯棉衬衫", "129.00"), texts(layout(follows)));
    }

    private static String message() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(d).getMessage().toString();
    }

    /**
     * Presses at y 600, moves to 300, holds still for about a second and then lifts. The pause
     * means the 300 px upward drag has no recent movement to turn into a fling.
     */
    private static void drag(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1050, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void commentsGoneOrComeMoveTheRecommendRow() {
        RecyclerView info = open("1", "纯棉衬衫");
        waitUntil(() -> info.getAdapter().getItemCount() == 3);
        layout(info);
        ProductInfoRVAdapter adapter = (ProductInfoRVAdapter) info.getAdapter();
        // The comments are copied out of the adapter's private list_bean field so they are still
        // available after the empty update.
        List<CommentList> comments = new ArrayList<>(ReflectionHelpers.<List<CommentList>>getField(adapter, "list_bean"));
        adapter.UpData(new ArrayList<CommentList>());
        List<String> t = texts(layout(info));
        // With no comments, the review total disappears but the recommendation row stays.
        assertTrue(t.toString(), t.contains("为你推荐") && !t.contains("评价（2)"));
        // Putting the comments back restores the review total alongside the recommendations.
        adapter.UpData(comments);
        assertTrue(texts(layout(info)).containsAll(List.of("评价（2)", "为你推荐")));
    }
}
