/*
 * Robolectric tests for MyRecord's three list pages and for the SQLite product-history table
 * behind the first page. Some tests drive the screens as a user would, using ShopTest helpers to
 * start activities, lay out views and wait for back-end data. Others write rows into the table
 * directly and check what Sqlite_Operate or MyRecord makes of them. The tab helper picks a page
 * through the static CostomFlag.MyRecordIndex, so the flag must be set before MyRecord starts.
 */
package shop.lx.sjt.lxshop.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.JSON_object.ProductDetail.DetailBean;
import shop.lx.sjt.lxshop.ShopTest;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.sqlite.Helper;
import shop.lx.sjt.lxshop.sqlite.Sqlite_Operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyRecordTest extends ShopTest {

    /**
     * In these tests, index 0 holds browse_rv, index 1 holds follow_rv and index 2 holds
     * special_rv. The pager is laid out first so that the chosen page's list exists when
     * findViewById looks for it.
     */
    private RecyclerView tab(int index, int list) {
        CostomFlag.MyRecordIndex = index;
        MyRecord record = start(MyRecord.class);
        layout(record.findViewById(R.id.record_vp));
        return record.findViewById(list);
    }

    @Test
    public void openedProductsAppearOnceInBrowseHistory() {
        CostomFlag.HomeActivityIndex = 0;
        start(WelcomeActivity.class);
        // Runs 4000 ms of clock so the welcome screen has moved on to HomeActivity2 before next
        // looks for it.
        advance(4000);
        HomeActivity2 home = next(HomeActivity2.class);
        RecyclerView rv = home.findViewById(R.id.home_fragment_rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 5);
        layout(rv);
        GridView grid = home.findViewById(R.id.foote_mgv);
        // Opens grid positions 0, 1 and 0, so the product at position 0 (priced 129.00) is viewed
        // twice. The once-only check below depends on that repeat.
        for (int i : new int[]{0, 1, 0}) {
            grid.performItemClick(grid.getChildAt(i), i, i);
            ProductDetail detail = next(ProductDetail.class);
            String price = i == 0 ? "单价：129.00元" : "单价：299.00元";
            waitUntil(() -> texts(layout(detail.findViewById(R.id.product_detail_vp))).contains(price));
        }

        RecyclerView history = tab(0, R.id.browse_rv);
        waitUntil(() -> history.getAdapter().getItemCount() > 0);
        List<String> t = texts(layout(history));
        assertTrue(t.toString(), t.containsAll(List.of("休闲夹克", "299.00", "129.00")));
        assertEquals(1, Collections.frequency(t, "纯棉衬衫"));
        // Each history row yields two texts, name then price, so halving a text index gives the
        // row. For example, a name at index 2 belongs to child 1.
        history.getChildAt(t.indexOf("休闲夹克") / 2).performClick();
        next(ProductDetail.class);
        assertEquals("3", CostomFlag.Product_Detail_Id);
    }

    @Test
    public void startupTrimKeepsTheTenLatestViewed() {
        Sqlite_Operate.CreateTable(shop.lx.sjt.lxshop.JSON_object.ProductDetail.DetailBean.class);
        SQLiteDatabase db = Helper.getInstance(Constant.context).getWritableDatabase();
        for (int i = 1; i <= 12; i++) {
            ContentValues v = new ContentValues();
            v.put("product_id", String.valueOf(i));
            v.put("updated_at", String.valueOf(1000 + i));
            db.insert("ProductDetail$DetailBean", null, v);
        }
        // Twelve rows with updated_at 1001 to 1012 go in, and ten must remain. Only the count is
        // checked, not which ids survive.
        Sqlite_Operate.Delete_Product(shop.lx.sjt.lxshop.JSON_object.ProductDetail.DetailBean.class);
        long kept = DatabaseUtils.queryNumEntries(db, "ProductDetail$DetailBean");
        // The table is emptied before the assertion, so a failing count cannot leave rows behind
        // for later tests.
        db.delete("ProductDetail$DetailBean", null, null);
        assertEquals(10, kept);
    }

    @Test
    public void historyKeepsEachImageAndProductsWithoutImages() throws InterruptedException {
        Sqlite_Operate.CreateTable(DetailBean.class);
        List<Throwable> crashed = new ArrayList<>();
        // Collects exceptions thrown on any thread, since exceptions on background threads would
        // not otherwise reach JUnit.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashed.add(e));
        for (String id : new String[]{"7", "8"}) {
            DetailBean p = new DetailBean();
            p.setProduct_id(id);
            p.setSmall_pic("uploads/p/" + id + ".jpg");
            // Product 7 stores two intro images and product 8 stores none. Reading back must give
            // product 8 an empty list, not null.
            p.setIntro_img(id.equals("7") ? List.of("a.jpg", "b.jpg") : null);
            Sqlite_Operate.Insert_Product(p, p.getIntro_img());
        }
        Map<String, List<String>> images = new HashMap<>();
        for (Object p : Sqlite_Operate.Select_Product(DetailBean.class)) {
            images.put(((DetailBean) p).getProduct_id(), ((DetailBean) p).getIntro_img());
        }
        assertEquals(Map.of("7", List.of("a.jpg", "b.jpg"), "8", List.of()), images);

        RecyclerView history = tab(0, R.id.browse_rv);
        waitUntil(() -> history.getAdapter().getItemCount() == 2);
        // A short pause lets work still running after the rows appear throw before the handler is
        // removed.
        Thread.sleep(200);
        // The handler and the table are reset before the assertion, so a failure leaves neither
        // behind.
        Thread.setDefaultUncaughtExceptionHandler(null);
        Helper.getInstance(Constant.context).getWritableDatabase().delete("ProductDetail$DetailBean", null, null);
        assertEquals(List.of(), crashed);
    }

    @Test
    public void salesTabListsProductsAndOpensOne() {
        RecyclerView sales = tab(2, R.id.special_rv);
        waitUntil(() -> sales.getAdapter().getItemCount() == 3);
        assertEquals(List.of("纯棉衬衫", "129.00", "休闲夹克", "299.00", "碎花连衣裙", "199.00"), texts(layout(sales)));
        // Child 2 is the third row, and opening it must set the detail id to 4.
        sales.getChildAt(2).performClick();
        next(ProductDetail.class);
        assertEquals("4", CostomFlag.Product_Detail_Id);
    }

    @Test
    public void followTabShowsBackEndMessageWhenNothingFollowed() {
        RecyclerView follows = tab(1, R.id.follow_rv);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("暂无关注商品", shadowOf(d).getMessage().toString());
        assertEquals(0, follows.getAdapter().getItemCount());
    }
}
