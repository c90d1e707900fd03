/*
 * Drives the shopping-cart tab of HomeActivity2 and checks it against the backend's stored cart.
 * Each test builds the screen through openCart, acts on rows of the cart RecyclerView, and checks
 * three things: toasts, the price and freight labels, and the JSON that the cart-list call
 * returns. The controller field keeps the activity built by the latest openCart, so a test that
 * cycles the lifecycle must call openCart first. Each addToCart with goods_id=1 grows the list
 * from three rows to four, with the new item at row 2.
 */
package shop.lx.sjt.lxshop.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;
import shop.lx.sjt.lxshop.activity.HomeActivity2;
import shop.lx.sjt.lxshop.activity.OrderDetail;
import shop.lx.sjt.lxshop.activity.ProductDetail;
import shop.lx.sjt.lxshop.config.CostomFlag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShopCartFragment2Test extends ShopTest {
    private static final String CART = "/api/cart/getCartList/1";
    /**
     * Set only by openCart; settleNeedsSelectionThenOpensOrder uses it to pause and resume the
     * screen it opened.
     */
    private ActivityController<HomeActivity2> controller;

    @Test
    public void addToCartFromProductDetail() {
        loginDemoUser();
        CostomFlag.Product_Detail_Id = "2";
        ProductDetail detail = start(ProductDetail.class);
        detail.findViewById(R.id.add_to_shop_cart).performClick();
        assertEquals("添加该商品进购物车", ShadowToast.getTextOfLatestToast());
        // The click only shows a toast at once, so the check waits until the stored cart lists
        // product 2.
        waitUntil(() -> api(CART).contains("\"product_id\":\"2\""));
    }

    @Test
    public void cartSelectionTotalsAndFreight() {
        api("/api/cart/addToCart?goods_id=1&user_id=1");
        HomeActivity2 home = openCart(4);
        RecyclerView rv = home.findViewById(R.id.shopcart_rv);
        View tea = row(rv, 1), shirt = row(rv, 2);
        assertEquals("明前绿茶", text(tea, R.id.shopitem_name));
        click(tea, R.id.checkButton);
        // The total includes freight: the tea alone is 59 - 10 = 49, which is below 69, so 10 is
        // added.
        assertEquals("￥59.00", text(home, R.id.shop_cart_all_price_tv));
        assertEquals("(含运费:10元)69元以上免运费", text(home, R.id.shop_cart_shipment_tv));
        assertFalse(tea.findViewById(R.id.shopitem_add_btn).isClickable());
        click(shirt, R.id.checkButton);
        // Tea 49 plus shirt 99 gives 148, which is at least 69, so the freight drops to 0 and the
        // label loses its amount.
        assertEquals("￥148.00", text(home, R.id.shop_cart_all_price_tv));
        assertEquals("(含运费:0元)", text(home, R.id.shop_cart_shipment_tv));
        click(tea, R.id.checkButton);
        click(shirt, R.id.checkButton);
        assertEquals("￥0.00", text(home, R.id.shop_cart_all_price_tv));
        assertEquals("69元以上免运费", text(home, R.id.shop_cart_shipment_tv));
        // The checkbox on row 0 selects every item at once, giving the same 148 as selecting both
        // by hand; a second click clears all of them.
        click(row(rv, 0), R.id.shop_title_cb);
        row(rv, 0);
        assertEquals("￥148.00", text(home, R.id.shop_cart_all_price_tv));
        click(row(rv, 0), R.id.shop_title_cb);
        row(rv, 0);
        assertEquals("￥0.00", text(home, R.id.shop_cart_all_price_tv));
    }

    @Test
    public void cartQuantityLimitsAndTyping() {
        HomeActivity2 home = openCart(3);
        View tea = row(home.findViewById(R.id.shopcart_rv), 1);
        click(tea, R.id.shopitem_reduce_btn);
        // The count starts at 1, so reduce is refused with a toast and nothing is sent.
        assertEquals("数量最少1，如不需要可以长按删除", ShadowToast.getTextOfLatestToast());
        click(tea, R.id.shopitem_add_btn);
        assertEquals("2", text(tea, R.id.shopitem_edit));
        waitUntil(() -> api(CART).contains("\"cart_goods_num\":\"2\""));
        EditText num = tea.findViewById(R.id.shopitem_edit);
        num.requestFocus();
        // Typing counts like the buttons do; the typed value is stored without any button press.
        num.setText("99");
        waitUntil(() -> api(CART).contains("\"cart_goods_num\":\"99\""));
        click(tea, R.id.shopitem_add_btn);
        assertEquals("数量最多99", ShadowToast.getTextOfLatestToast());
        // At 99 the add button is refused and the field keeps 99.
        assertEquals("99", text(tea, R.id.shopitem_edit));
        click(tea, R.id.shopitem_reduce_btn);
        waitUntil(() -> api(CART).contains("\"cart_goods_num\":\"98\""));
        num.setText("");
        // An emptied field falls back to 1, and that 1 is stored too.
        assertEquals("1", text(tea, R.id.shopitem_edit));
        waitUntil(() -> api(CART).contains("\"cart_goods_num\":\"1\""));
    }

    @Test
    public void cartLongPressDeletes() {
        api("/api/cart/addToCart?goods_id=1&user_id=1");
        HomeActivity2 home = openCart(4);
        RecyclerView rv = home.findViewById(R.id.shopcart_rv);
        EditText num = row(rv, 1).findViewById(R.id.shopitem_edit);
        num.requestFocus();
        num.setText("3");
        waitUntil(() -> api(CART).contains("\"cart_goods_num\":\"3\""));
        click(row(rv, 1), R.id.checkButton);
        click(row(rv, 2), R.id.checkButton);
        row(rv, 1).findViewById(R.id.shopitem_view).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The negative button confirms the removal; the list then shrinks from four rows to three.
        assertEquals("是否从购物车移除该商品", text(dialog.getWindow().getDecorView(), android.R.id.message));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        View shirt = row(rv, 1);
        // The selection follows the item, not the row position: the shirt moves up to row 1 and
        // stays checked.
        assertTrue(((CheckBox) shirt.findViewById(R.id.checkButton)).isChecked());
        // The shirt alone is 99, which is at least 69, so no freight is added.
        assertEquals("￥99.00", text(home, R.id.shop_cart_all_price_tv));
        click(shirt, R.id.checkButton);
        click(shirt, R.id.shopitem_add_btn);
        waitUntil(() -> api(CART).contains("\"cart_goods_num\":\"2\""));
        // The deleted row was product 5.
        assertFalse(api(CART).contains("\"product_id\":\"5\""));
    }

    @Test
    public void settleNeedsSelectionThenOpensOrder() {
        // Cleared first so the order screen shows only what this settle passes.
        CostomFlag.list_p = null;
        HomeActivity2 home = openCart(3);
        home.findViewById(R.id.settle_accounts).performClick();
        assertEquals("请选择结算商品", ShadowToast.getTextOfLatestToast());
        click(row(home.findViewById(R.id.shopcart_rv), 1), R.id.checkButton);
        home.findViewById(R.id.settle_accounts).performClick();
        OrderDetail order = next(OrderDetail.class);
        assertEquals("共1件", text(order, R.id.order_num));
        // Removing product 5 empties the demo cart, so the next openCart waits for zero rows.
        api("/api/cart/delFromCart/1?cart=5");
        HomeActivity2 again = openCart(0);
        waitUntil(() -> again.findViewById(R.id.shopcart_tv_null).getVisibility() == View.VISIBLE);
        // Cleared so the earlier toast with the same text can't satisfy the check below.
        ShadowToast.reset();
        again.findViewById(R.id.settle_accounts).performClick();
        assertEquals("请选择结算商品", ShadowToast.getTextOfLatestToast());
        api("/api/cart/addToCart?goods_id=1&user_id=1");
        // The cart is reloaded on this restart and resume: the item added behind the screen's back
        // must appear and hide the empty view.
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> ((RecyclerView) again.findViewById(R.id.shopcart_rv)).getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, again.findViewById(R.id.shopcart_tv_null).getVisibility());
    }

    /** Logs in, opens the Cart tab from the bottom bar and waits for the given number of rows. */
    private HomeActivity2 openCart(int rows) {
        loginDemoUser();
        // Reset before the build so the check below proves that tapping the cart tab sets it to 2.
        CostomFlag.HomeActivityIndex = 0;
        controller = Robolectric.buildActivity(HomeActivity2.class).setup();
        HomeActivity2 home = controller.get();
        home.findViewById(R.id.my_gouwuche).performClick();
        waitUntil(() -> {
            RecyclerView rv = home.findViewById(R.id.shopcart_rv);
            // The list view and its adapter may not exist until the cart fragment is shown, hence
            // the null checks.
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows;
        });
        assertEquals(2, CostomFlag.HomeActivityIndex);
        return home;
    }

    @Test
    public void quickPlusPressesAllReachTheStoredCount() {
        RecyclerView rv = openCart(3).findViewById(R.id.shopcart_rv);
        click(row(rv, 1), R.id.shopitem_add_btn);
        click(row(rv, 1), R.id.shopitem_add_btn); // before the first answer arrives
        // Neither press may be lost while the first answer is pending: 1 + 1 + 1 is stored as 3.
        waitUntil(() -> api(CART).contains("\"cart_goods_num\":\"3\""));
        waitUntil(() -> {
            // The field is compared only after a rebind, because it may still show an older count.
            rv.getAdapter().notifyDataSetChanged(); // a rebind shows the stored count
            return "3".equals(text(row(rv, 1), R.id.shopitem_edit));
        });
    }
}
