/*
 * Exercises the category tab, which pairs a first-level list with a second-level list of groups,
 * each group holding a grid of cells filled from the back end. One test walks from the tab to a
 * product list and then a product detail, and checks that the chosen first-level entry survives a
 * stop and restart. The other enters the tab from the home screen's category grid and checks which
 * entry is picked and highlighted. Both tests set static CostomFlag fields first, because static
 * values would otherwise carry over from earlier tests.
 */
package shop.lx.sjt.lxshop.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;
import shop.lx.sjt.lxshop.activity.HomeActivity2;
import shop.lx.sjt.lxshop.activity.ProductDetail;
import shop.lx.sjt.lxshop.activity.ProductList;
import shop.lx.sjt.lxshop.config.CostomFlag;

import static org.junit.Assert.assertEquals;

public class ClassifyFragment2Test extends ShopTest {

    @Test
    public void categoryTabListsTreeAndCellOpensItsProducts() {
        CostomFlag.HomeActivityIndex = 0;
        CostomFlag.ClassifyFragmentFlag = 0;
        ActivityController<HomeActivity2> c = Robolectric.buildActivity(HomeActivity2.class).setup();
        HomeActivity2 home = c.get();
        click(home.getWindow().getDecorView(), R.id.my_classify);
        waitUntil(() -> home.findViewById(R.id.second_rv) != null);
        ListView first = home.findViewById(R.id.first_lv);
        RecyclerView second = home.findViewById(R.id.second_rv);
        // The first category has two groups, and each renders its name followed by its cells,
        // which gives the five texts checked below.
        waitUntil(() -> second.getAdapter().getItemCount() == 2);
        assertEquals(List.of("服装", "食品", "数码"), texts(layout(first)));
        assertEquals(List.of("男装", "衬衫", "夹克", "女装", "连衣裙"), texts(layout(second)));

        // findViewById returns the first grid in the list, the 男装 group, and its second cell 夹克
        // opens category 112.
        AdapterView<?> cells = second.findViewById(R.id.classify_item_gv);
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        ProductList list = next(ProductList.class);
        assertEquals("112", list.getIntent().getStringExtra("cat_id"));
        RecyclerView rv = list.findViewById(R.id.product_list_rv);
        waitUntil(() -> rv.getAdapter() != null);
        assertEquals(List.of("休闲夹克", "299.00"), texts(layout(rv)));
        // click finds search_item_view inside the product list and taps it; the product behind it
        // has id 3.
        click(rv, R.id.search_item_view);
        next(ProductDetail.class);
        assertEquals("3", CostomFlag.Product_Detail_Id);

        // Picking the second first-level entry swaps the second list to that entry's groups at
        // once, so no wait is needed.
        first.performItemClick(first.getChildAt(1), 1, 1);
        assertEquals(List.of("茶叶", "绿茶"), texts(layout(second)));
        boolean[] reloaded = {false};
        // The observer notes any full reload, so the test can wait for the refresh that the
        // restart cycle triggers.
        second.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        // After stop, restart and resume the list reloads, yet it must still show the second
        // category rather than the first.
        c.pause().stop().restart().resume();
        waitUntil(() -> reloaded[0]);
        assertEquals(List.of("茶叶", "绿茶"), texts(layout(second)));
    }

    @Test
    public void homeCategoryGridOpensThatCategory() {
        CostomFlag.HomeActivityIndex = 0;
        HomeActivity2 home = start(HomeActivity2.class);
        RecyclerView rv = home.findViewById(R.id.home_fragment_rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 5);
        layout(rv);
        AdapterView<?> grid = home.findViewById(R.id.gv);
        // The third home grid cell opens a new HomeActivity2 on the category tab, with the third
        // first-level entry, 数码, selected.
        grid.performItemClick(grid.getChildAt(2), 2, 2);

        HomeActivity2 again = next(HomeActivity2.class);
        waitUntil(() -> again.findViewById(R.id.second_rv) != null);
        RecyclerView second = again.findViewById(R.id.second_rv);
        waitUntil(() -> second.getAdapter().getItemCount() == 1);
        assertEquals(List.of("配件", "耳机"), texts(layout(second)));
        ListView first = again.findViewById(R.id.first_lv);
        layout(first);
        TextView picked = first.getChildAt(2).findViewById(R.id.classify_item_tv);
        TextView other = first.getChildAt(0).findViewById(R.id.classify_item_tv);
        assertEquals("数码", picked.getText().toString());
        // The picked entry is drawn in green, while the other entries use classify_first.
        assertEquals(again.getResources().getColor(R.color.green), picked.getCurrentTextColor());
        assertEquals(again.getResources().getColor(R.color.classify_first), other.getCurrentTextColor());
    }
}
