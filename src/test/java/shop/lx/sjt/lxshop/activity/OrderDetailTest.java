/*
 * Robolectric tests for OrderDetail, starting from a one-line cart handed over through
 * CostomFlag.list_p and ending with the stored order read back from the back end. The order helper
 * logs in the demo user, fills that list, builds the activity and waits for a bean balance of
 * 5000, so every test starts from the same state. Address and coupon picks go out through
 * startActivityForResult. The test pauses the order screen, runs the picker itself, and back
 * replays the result before resume. confirm submits the order and returns the payment popup, after
 * which ORDER and other back-end queries show what was saved.
 */
package shop.lx.sjt.lxshop.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import shop.lx.sjt.lxshop.JSON_object.ShopCartList;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.config.CostomFlag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailTest extends ShopTest {
    /**
     * Back-end query for the order these tests expect to be created: order 2001 of user 1.
     */
    private static final String ORDER = "/api/order/getOrder?order_id=2001&user_id=1";

    @Test
    public void placeOrderListsItUnpaidAndOffersPayment() {
        // With Constant.ADDRESS empty, the address row shows a prompt instead of an address.
        Constant.ADDRESS = "";
        OrderDetail od = order("5", "49.00", "1", "2").get();
        assertEquals("共1件", text(od, R.id.order_num));
        // One item at 49.00 plus the 10 carriage below gives 59.00.
        assertEquals("￥59.00", text(od, R.id.order_details_price));
        assertEquals("(含运费10元", text(od, R.id.order_details_carriage));
        assertEquals("请选择收货地址", text(od, R.id.item_address));
        assertEquals("69元以上免运费", text(od, R.id.item_free));
        PopupWindow pay = confirm(od);
        assertTrue(api("/api/user/orderPayment?user_id=1&paystatus=0")
                .contains("\"order_id\":\"2001\",\"status\":\"active\",\"product_num\":1,\"total_amount\":\"59.00\""));
        // Picking this payment option must finish the order screen and start the next screen with
        // order id 2001.
        pay.getContentView().findViewById(R.id.zfb_tv).performClick();
        assertTrue(od.isFinishing());
        assertEquals("2001", shadowOf(od).getNextStartedActivity().getStringExtra("order_id"));
    }

    @Test
    public void pickAddressForOrder() {
        Constant.ADDRESS = "张三";
        ActivityController<OrderDetail> c = order("5", "49.00", "1", "2");
        OrderDetail od = c.get();
        od.findViewById(R.id.address_default).performClick();
        IntentForResult r = shadowOf(od).getNextStartedActivityForResult();
        assertEquals(1000, r.requestCode);
        // The order screen is stopped as Android would stop it while the picker is in front.
        c.pause().stop();
        Address_Manager am = start(Address_Manager.class, r.intent);
        RecyclerView rv = am.findViewById(R.id.addr_manager_rv);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // Row 1 is the second address, which the assertions below expect to carry receive_id 2.
        row(rv, 1).performClick();
        back(c, r, am);
        assertEquals("李四  13900000009\n北京市 北京市 海淀区 中关村大街2号", text(od, R.id.item_address));
        // The chosen address is also saved in the login-state preferences, together with its
        // receive_id.
        assertEquals(text(od, R.id.item_address), od.getSharedPreferences(Constant.SHAREDPREFERENCE_LOGIN_STATE, 0).getString("user_address", ""));
        assertEquals("2", od.getSharedPreferences(Constant.SHAREDPREFERENCE_LOGIN_STATE, 0).getString("receive_id", ""));
        confirm(od);
        // The submitted ship_addr joins the name, phone and address with single spaces, while the
        // screen shows a double space and a line break.
        assertTrue(api(ORDER).contains("\"ship_addr\":\"李四 13900000009 北京市 北京市 海淀区 中关村大街2号\""));
    }

    @Test
    public void firstAddressAddedThenPickedForOrder() {
        Constant.ADDRESS = "";
        ActivityController<OrderDetail> c = order("5", "49.00", "1", "2");
        // With no address, the row opens Add_Updata_Address instead of the picker that request
        // code 1000 opens in pickAddressForOrder.
        c.get().findViewById(R.id.address_default).performClick();
        next(Add_Updata_Address.class);
        c.pause().stop();
        Address_Manager am = start(Address_Manager.class); // as Add_Updata_Address opens it once the address is saved
        RecyclerView rv = am.findViewById(R.id.addr_manager_rv);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        row(rv, 1).performClick();
        // No result is handed back here; the test only checks that the address picked in the
        // manager reaches the order on submit.
        c.restart().resume();
        confirm(c.get());
        assertTrue(api(ORDER).contains("\"ship_addr\":\"李四 13900000009 北京市 北京市 海淀区 中关村大街2号\""));
    }

    @Test
    public void applyCouponToOrder() {
        ActivityController<OrderDetail> c = order("1", "99.00", "1", "5");
        OrderDetail od = c.get();
        od.findViewById(R.id.youhuiquan_rl).performClick();
        IntentForResult r = shadowOf(od).getNextStartedActivityForResult();
        assertEquals(2000, r.requestCode);
        c.pause().stop();
        CouponsActivity coupons = start(CouponsActivity.class, r.intent);
        ListView lv = coupons.findViewById(R.id.coupon_lv);
        waitUntil(() -> lv.getCount() == 1);
        lv.performItemClick(null, 0, 0);
        back(c, r, coupons);
        assertEquals("满50减5", text(od, R.id.order_details_youhuiquan_number));
        assertTrue(((CheckBox) od.findViewById(R.id.order_details_youhui_cb)).isChecked());
        // 99.00 less the 5 taken off by the coupon gives 94.00, with no carriage added.
        assertEquals("￥94.00", text(od, R.id.order_details_price));
        confirm(od);
        assertTrue(api(ORDER).contains("\"total_amount\":\"94.00\""));
        // Once the order has used the coupon, the user's coupon list comes back empty.
        assertTrue(api("/api/favourable/getallfavourable?user_id=1").contains("暂无优惠券"));
    }

    @Test
    public void oneDeductionAtATimeBeansCouponCommission() {
        Constant.Commission = "3.00";
        // Two items at 99.00 make 198.00, and the carriage is 0 at that amount.
        ActivityController<OrderDetail> c = order("1", "99.00", "2", "5");
        OrderDetail od = c.get();
        CheckBox beans = od.findViewById(R.id.order_details_lvdou_cb), coupon = od.findViewById(R.id.order_details_youhui_cb),
                commission = od.findViewById(R.id.order_details_yongjin_cb);
        assertEquals("￥198.00", text(od, R.id.order_details_price));
        assertEquals("(含运费0元", text(od, R.id.order_details_carriage));
        beans.performClick();
        assertEquals("1000.0", text(od, R.id.order_details_use_green_point));
        // Using beans takes 10.00 off, 198.00 down to 188.00, and shows 1000.0 beans used.
        assertEquals("￥188.00", text(od, R.id.order_details_price));
        // Each deduction checkbox clears the one checked before it. Commission alone gives 198 - 3
        // = 195, choosing the coupon with none applied brings the total back to 198, and beans
        // again give 188.
        commission.performClick();
        assertFalse(beans.isChecked());
        assertEquals("3.0", text(od, R.id.order_details_yongjin_number));
        assertEquals("￥195.00", text(od, R.id.order_details_price));
        coupon.performClick();
        assertFalse(commission.isChecked());
        assertEquals("未使用", text(od, R.id.order_details_youhuiquan_number));
        assertEquals("￥198.00", text(od, R.id.order_details_price));
        beans.performClick();
        assertFalse(coupon.isChecked());
        assertEquals("￥188.00", text(od, R.id.order_details_price));
        c.pause().resume(); // a dialog-styled screen on top and gone again
        // The total must survive both resume paths without a deduction being dropped or applied
        // twice.
        assertEquals("￥188.00", text(od, R.id.order_details_price));
        c.pause().stop().restart().resume(); // back from another screen
        assertEquals("￥188.00", text(od, R.id.order_details_price));
        confirm(od);
        assertTrue(api(ORDER).contains("\"total_amount\":\"188.00\""));
        // The starting balance of 5000 drops by the 1000 beans used, leaving 4000.
        assertTrue(api("/api/user/getbeans?user_id=1").contains("\"beannums\":\"4000\""));
    }

    /** Opens the order screen for one checked cart line, as the cart hands it over, once the beans are in. */
    private ActivityController<OrderDetail> order(String id, String price, String num, String point) {
        loginDemoUser();
        // Gson accepts the unquoted keys because its fromJson reads JSON leniently.
        CostomFlag.list_p = new Gson().fromJson("{cart:[{product_id:" + id + ",specialprice:" + price + ",cart_goods_num:"
                + num + ",pointdeduction:" + point + ",isselect:true}]}", ShopCartList.DataBean.class).getCart();
        ActivityController<OrderDetail> c = Robolectric.buildActivity(OrderDetail.class).setup();
        // The balance is checked before returning, so no test acts before the screen has loaded
        // that data.
        waitUntil(() -> "5000".equals(text(c.get(), R.id.order_details_green_point_number)));
        return c;
    }

    /** Submits the order and waits for the payment popup. */
    private PopupWindow confirm(OrderDetail od) {
        od.findViewById(R.id.order_details_confirm_order_btn).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Returns to the order screen with the finished screen's result, in Android's order. */
    private void back(ActivityController<OrderDetail> c, IntentForResult r, Activity done) {
        // The picker must have finished itself after setting its result.
        assertTrue(done.isFinishing());
        c.restart();
        shadowOf(c.get()).receiveResult(r.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        c.resume();
    }
}
