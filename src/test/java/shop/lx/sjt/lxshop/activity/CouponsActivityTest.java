/*
 * Tests the coupon screen: listing the demo user's coupons, redeeming codes with each server
 * answer, and picking a coupon. Picking finishes with a result only when Constant.total_price is
 * high enough for that coupon. The tests set static Constant fields directly and restart the
 * activity to make it reload the list.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;
import shop.lx.sjt.lxshop.config.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CouponsActivityTest extends ShopTest {

    @Test
    public void listAndRedeemCoupons() {
        loginDemoUser();
        ActivityController<CouponsActivity> c = Robolectric.buildActivity(CouponsActivity.class).setup();
        CouponsActivity a = c.get();
        ListView lv = a.findViewById(R.id.coupon_lv);
        // The demo user starts with exactly one coupon.
        waitUntil(() -> lv.getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("满50减5", ((TextView) row.findViewById(R.id.coupons_item_name)).getText().toString());
        assertEquals("¥5", ((TextView) row.findViewById(R.id.coupons_item_price)).getText().toString());
        // With an empty code field the screen refuses before asking the server.
        a.findViewById(R.id.coupon_tv).performClick();
        assertEquals("请输入优惠码", ShadowToast.getTextOfLatestToast());
        // The first redemption of MJ100 succeeds and adds a second coupon. Trying it again and
        // trying an unknown code each return their own refusal.
        redeem(a, "MJ100", "兑换成功");
        waitUntil(() -> lv.getCount() == 2);
        redeem(a, "MJ100", "已领取过该优惠券");
        redeem(a, "NOPE", "优惠码不存在");
    }

    @Test
    public void couponThresholdAndEmptyAnswer() {
        loginDemoUser();
        Constant.total_price = 49;
        ActivityController<CouponsActivity> c = Robolectric.buildActivity(CouponsActivity.class).setup();
        CouponsActivity a = c.get();
        ListView lv = a.findViewById(R.id.coupon_lv);
        waitUntil(() -> lv.getCount() == 1);
        // A total of 49 is below the 50 needed by 满50减5, so the screen stays open.
        lv.performItemClick(null, 0, 0);
        assertFalse(a.isFinishing());
        // User 2 has no coupons, and the restart reloads the list to show that empty answer.
        Constant.USER_ID = "2";
        c.pause().stop().restart().resume();
        waitUntil(() -> lv.getCount() == 0);
        Constant.USER_ID = "1";
        c.pause().stop().restart().resume();
        waitUntil(() -> lv.getCount() == 1);
        // At exactly 50 the pick is accepted and returns result code 100 with the coupon's tid,
        // name and face_price.
        Constant.total_price = 50;
        lv.performItemClick(null, 0, 0);
        assertTrue(a.isFinishing());
        assertEquals(100, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("1|满50减5|5", r.getStringExtra("tid") + "|" + r.getStringExtra("name") + "|" + r.getStringExtra("face_price"));
    }

    private void redeem(CouponsActivity a, String code, String answer) {
        ((EditText) a.findViewById(R.id.coupon_et)).setText(code);
        a.findViewById(R.id.coupon_tv).performClick();
        // Answers come back asynchronously, so the test waits for this exact toast text.
        waitUntil(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void couponWithoutThresholdInItsNameIsTaken() {
        loginDemoUser();
        JsonArray codes = state("couponCodes");
        // JsonParser reads this loose form, with unquoted names and single quotes. The new code's
        // name contains no amount to reach.
        codes.add(JsonParser.parseString("{words: 'LJ10', ftypename: '立减10元', face_price: '10'}"));
        ((JsonArray) state("coupons")).get(0).getAsJsonObject().addProperty("words", "LJ10");
        // Even a total of 1 must let this coupon be picked.
        Constant.total_price = 1;
        CouponsActivity a = start(CouponsActivity.class);
        ListView lv = a.findViewById(R.id.coupon_lv);
        waitUntil(() -> lv.getCount() == 1);
        lv.performItemClick(null, 0, 0);
        assertTrue(a.isFinishing());
        assertEquals("立减10元", shadowOf(a).getResultIntent().getStringExtra("name"));
    }
}
