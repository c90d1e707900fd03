/*
 * Logs in the demo user, opens MyOrder on a chosen tab and follows user 1's orders into payment,
 * detail, shipment tracking, confirming receipt, reviews with photos and deletion. Each test waits
 * on RecyclerView item counts or text changes, then checks the back end's data through api() or
 * state(). The all tab lists four orders, one per status: 1001 unpaid, one waiting to ship, 1003
 * sent and 1004 received, and row indexes in the tests follow that order. Review photos come
 * through PictureActivity, either from MyAblum or from the camera via shoot().
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import shop.lx.sjt.lxshop.JSON_object.OrderObject;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;
import shop.lx.sjt.lxshop.adapter.PayOrderAdapter;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.privateimage.PictureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyOrderTest extends ShopTest {
    /**
     * Order 1003 as fetched for user 1; confirming receipt must show status finish there.
     */
    private static final String SENT = "/api/order/getOrder?order_id=1003&user_id=1";

    @Test
    public void myOrdersByStatus() {
        // Tab 0 is the unpaid list; the selected tab title is drawn black.
        MyOrder mo = orders(0);
        int black = mo.getResources().getColor(R.color.black);
        assertEquals(black, ((TextView) mo.findViewById(R.id.first_tv)).getCurrentTextColor());
        View unpaid = row(list(mo, R.id.wait_order_rv, 1), 0);
        assertEquals("等待付款|去支付", status(unpaid));
        assertEquals("共1件商品 ￥:69.00", text(unpaid, R.id.pay_num) + " " + text(unpaid, R.id.pay_price));
        // The paid list is loaded as well, holding three orders: all but the unpaid one.
        list(mo, R.id.success_order_rv, 3);
        ((ViewPager) mo.findViewById(R.id.order_vp)).setCurrentItem(1);
        assertEquals(black, ((TextView) mo.findViewById(R.id.second_tv)).getCurrentTextColor());
        mo.findViewById(R.id.third_tv).performClick();
        // Tab titles are clickable; third_tv opens the all list, whose rows run in the status
        // order checked below.
        RecyclerView all = list(mo, R.id.all_order_rv, 4);
        // Each entry pairs a row's status label with its action button text, joined by |.
        String[] want = {"等待付款|去支付", "等待发货|查看物流", "确认收货|查看物流", "已收货|去评价"};
        for (int i = 0; i < 4; i++) {
            assertEquals(want[i], status(row(all, i)));
        }
    }

    @Test
    public void payFromOrderListLeavesItUnpaid() {
        MyOrder mo = orders(0);
        click(row(list(mo, R.id.wait_order_rv, 1), 0), R.id.pay_tv);
        // Pay opens a popup of payment choices; choosing zfb_tv finishes MyOrder and opens
        // ZhiFuActivity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.zfb_tv).performClick();
        assertTrue(mo.isFinishing());
        ZhiFuActivity pay = next(ZhiFuActivity.class);
        assertEquals("订单号：1001", text(pay, R.id.zhifu_order));
        waitUntil(() -> "等待付款".equals(text(pay, R.id.zhifu_state)));
        assertEquals("应付金额：¥ 69.00", text(pay, R.id.zhifu_amount));
        pay.findViewById(R.id.zhifu_pay).performClick();
        // Paying here ends cancelled, and the order must stay active in the list fetched with
        // paystatus 0.
        waitUntil(() -> "支付已取消".equals(text(pay, R.id.zhifu_state)));
        assertTrue(api("/api/user/orderPayment?user_id=1&paystatus=0").contains("\"order_id\":\"1001\",\"status\":\"active\""));
    }

    @Test
    public void singleOrderDetailAndConfirmReceiptThere() {
        // Row 2 of the all list is order 1003.
        row(list(orders(2), R.id.all_order_rv, 4), 2).findViewById(R.id.order_item_view).performClick();
        OrderSingleDetail d = next(OrderSingleDetail.class);
        waitUntil(() -> "1003".equals(text(d, R.id.order_id_num)));
        assertEquals("确认收货|查看物流", text(d, R.id.order_state) + "|" + text(d, R.id.order_pay_tv));
        assertEquals("¥ 129.00|¥ 0.00|¥ 129.00", text(d, R.id.order_price) + "|" + text(d, R.id.order_yunfei_price)
                + "|" + text(d, R.id.order_pay_num));
        assertEquals("李四 13900000009 北京市 北京市 海淀区 中关村大街2号", text(d, R.id.item_address));
        // The time reads yyyy-MM-dd HH-mm, with a hyphen between hour and minute as the pattern
        // requires.
        assertTrue(text(d, R.id.order_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d"));
        ListView lines = d.findViewById(R.id.order_list);
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("单价 : 129.00|数量 : 1", text(line, R.id.price) + "|" + text(line, R.id.num));
        // Tapping the state label confirms receipt from the detail screen.
        d.findViewById(R.id.order_state).performClick();
        waitUntil(() -> "已收货".equals(text(d, R.id.order_state)));
        assertTrue(api(SENT).contains("\"status\":\"finish\""));
    }

    @Test
    public void trackShipment() {
        RecyclerView all = list(orders(2), R.id.all_order_rv, 4);
        // For a sent order the action button opens WuLiu with its tracking.
        click(row(all, 2), R.id.pay_tv);
        WuLiu sent = next(WuLiu.class);
        assertEquals("订单号:1003", text(sent, R.id.dingdanhao));
        waitUntil(() -> "运单号:YT1234567890".equals(text(sent, R.id.yundanhao)));
        assertEquals("YTO", text(sent, R.id.kuaidi));
        ListView traces = sent.findViewById(R.id.wuliu_lv);
        assertEquals(3, traces.getCount());
        View last = traces.getAdapter().getView(2, null, traces);
        // The last of three traces shows station, then time.
        assertEquals("海淀营业部派送中 2025-01-02 15:10:00", text(last, R.id.wuliu_item_station) + " " + text(last, R.id.wuliu_item_time));
        // Row 1 is not shipped yet, so WuLiu shows a waiting text in place of a waybill number.
        click(row(all, 1), R.id.pay_tv);
        WuLiu waiting = next(WuLiu.class);
        waitUntil(() -> "等待卖家发货".equals(text(waiting, R.id.yundanhao)));
    }

    @Test
    public void confirmReceiptFromOrderRow() {
        RecyclerView all = list(orders(2), R.id.all_order_rv, 4);
        // Tapping row 2's status label confirms receipt in place; the row then offers a review.
        click(row(all, 2), R.id.pay_status);
        waitUntil(() -> "已收货|去评价".equals(status(row(all, 2))));
        assertTrue(api(SENT).contains("\"status\":\"finish\""));
    }

    @Test
    public void reviewWithStarsTextAndPhoto() throws IOException {
        // Row 3 is the received order with an unreviewed line; its button opens Comment.
        click(row(list(orders(2), R.id.all_order_rv, 4), 3), R.id.pay_tv);
        Comment comment = next(Comment.class);
        RecyclerView rv = comment.findViewById(R.id.comment_rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        View line = row(rv, 0);
        assertEquals("商品名称 : 休闲夹克|购买数量 : 1|商品价格 : 239.00",
                text(line, R.id.goods_name) + "|" + text(line, R.id.goods_num) + "|" + text(line, R.id.goods_price));
        ((RatingBar) line.findViewById(R.id.comment_rb)).setRating(4);
        ((EditText) line.findViewById(R.id.comment_content)).setText("版型很好");
        // A photo slot opens a popup; album goes through PictureActivity, which starts MyAblum for
        // a result.
        click(line, R.id.photo_1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.album).performClick();
        PictureActivity picker = next(PictureActivity.class);
        IntentForResult album = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MyAblum.class.getName(), album.intent.getComponent().getClassName());
        // A real 4×4 PNG file is written so Glide can decode it into the slot.
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Result code 1 with extra image is what MyAblum returns for a picked picture, as its own
        // test shows.
        shadowOf(picker).receiveResult(album.intent, 1, new Intent().putExtra("image", photo.getPath()));
        waitUntil(() -> ((ImageView) line.findViewById(R.id.photo_1)).getDrawable() instanceof GlideDrawable);
        Constant.USER_ID = "9"; // a user the back end does not know: the comment is rejected
        click(line, R.id.comment_send);
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected send leaves the button enabled for another try.
        assertTrue(line.findViewById(R.id.comment_send).isEnabled());
        Constant.USER_ID = "1";
        click(line, R.id.comment_send);
        waitUntil(() -> "已评论".equals(text(line, R.id.comment_send)));
        assertFalse(line.findViewById(R.id.comment_send).isEnabled());
        String comments = api("/api/comment/getallcomments?product_id=3");
        assertTrue(comments.contains("\"content\":\"版型很好\",\"star\":\"4\""));
        // The uploaded photo is stored under uploads/m/ and referenced by the comment.
        assertTrue(comments.contains("\"image\":\"uploads/m/"));
        // Back in MyOrder, the reviewed order's button now shows it has been reviewed.
        assertEquals("已收货|已评价", status(row(list(orders(2), R.id.all_order_rv, 4), 3)));
        // Started without an order number, Comment refuses with a toast.
        start(Comment.class);
        assertEquals("订单号为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachRowSendsOnlyItsOwnShots() {
        // Both lines of order 1004 wait for a review: rows 0 and 1 of the comment screen.
        this.<JsonArray>state("orders").get(3).getAsJsonObject().getAsJsonArray("lines").get(0).getAsJsonObject().addProperty("commented", 0);
        click(row(list(orders(2), R.id.all_order_rv, 4), 3), R.id.pay_tv);
        RecyclerView rv = next(Comment.class).findViewById(R.id.comment_rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        // Row 0 gets two shots of 8 and 9 pixels, so their uploaded bytes must differ; row 1 gets
        // none.
        shoot(row(rv, 0), R.id.photo_1, 8);
        shoot(row(rv, 0), R.id.photo_2, 9);
        // Row 1 is sent first; its comment, third in the list, must carry an empty image field
        // rather than row 0's shots.
        click(row(rv, 1), R.id.comment_send);
        waitUntil(() -> "已评论".equals(text(row(rv, 1), R.id.comment_send)));
        click(row(rv, 0), R.id.comment_send);
        waitUntil(() -> "已评论".equals(text(row(rv, 0), R.id.comment_send)));
        JsonArray comments = state("comments");
        assertEquals("", comments.get(2).getAsJsonObject().get("image").getAsString());
        // Row 0's comment names its two uploads comma-separated; the files map holds their bytes
        // under those names.
        String[] shots = comments.get(3).getAsJsonObject().get("image").getAsString().split(",");
        Map<String, byte[]> files = state("files");
        assertFalse(Arrays.equals(files.get(shots[0]), files.get(shots[1])));
    }

    @Test
    public void deleteOrderFromRow() {
        RecyclerView all = list(orders(2), R.id.all_order_rv, 4);
        click(row(all, 0), R.id.pay_delete);
        waitUntil(() -> all.getAdapter().getItemCount() == 3);
        assertFalse(api("/api/user/orderPayment?user_id=1").contains("\"order_id\":\"1001\""));
    }

    /** Opens My orders on a tab (0 unpaid, 1 paid, 2 all) as the Me screen does. */
    private MyOrder orders(int tab) {
        // Logs in first, since the orders asked for are user 1's.
        loginDemoUser();
        // The tab goes through the static CostomFlag.MyOrderIndex, which must be set before
        // start().
        CostomFlag.MyOrderIndex = tab;
        return start(MyOrder.class);
    }

    private RecyclerView list(MyOrder mo, int id, int rows) {
        // The view is looked up on every poll because it may not exist yet; the wait ends only
        // when it holds the expected row count.
        waitUntil(() -> {
            RecyclerView rv = mo.findViewById(id);
            return rv != null && rv.getAdapter().getItemCount() == rows;
        });
        return mo.findViewById(id);
    }

    /** Takes a camera shot of the given size into a photo slot of a review row. */
    private void shoot(View line, int slot, int size) {
        click(line, slot);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photograph).performClick();
        PictureActivity picker = next(PictureActivity.class);
        // The camera result comes back with code -1 and the bitmap under extra data.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, -1,
                new Intent().putExtra("data", Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)));
    }

    private static String status(View row) {
        return text(row, R.id.pay_status) + "|" + text(row, R.id.pay_tv);
    }

    @Test
    public void orderWithoutProductListIsListed() {
        RecyclerView all = list(orders(2), R.id.all_order_rv, 4);
        // An order built from JSON without a product list; the adapter must still bind it with the
        // waiting-to-ship labels.
        OrderObject.DataBeanX.DataBean order = new Gson().fromJson(
                "{\"order_id\":\"1009\",\"status\":\"wait\",\"product_num\":1,\"total_amount\":\"59.00\"}",
                OrderObject.DataBeanX.DataBean.class);
        // List.of is wrapped in an ArrayList so the adapter gets a mutable list.
        all.setAdapter(new PayOrderAdapter(all.getContext(), new ArrayList<>(List.of(order))));
        assertEquals("等待发货|查看物流", status(row(all, 0)));
    }

    @Test
    public void reviewRowTakenByAnotherProductStartsEmpty() {
        this.<JsonArray>state("orders").get(3).getAsJsonObject().getAsJsonArray("lines").get(0).getAsJsonObject().addProperty("commented", 0);
        click(row(list(orders(2), R.id.all_order_rv, 4), 3), R.id.pay_tv);
        // Built from the started intent with a controller so the screen can later be paused and
        // resumed.
        ActivityController<Comment> c = Robolectric.buildActivity(Comment.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        RecyclerView rv = c.get().findViewById(R.id.comment_rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        shoot(row(rv, 0), R.id.photo_1, 8);
        ((EditText) row(rv, 0).findViewById(R.id.comment_content)).setText("好");
        click(row(rv, 0), R.id.comment_send);
        waitUntil(() -> "已评论".equals(text(row(rv, 0), R.id.comment_send)));
        c.pause().resume(); // fetched again: only the other product waits for a review
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        View line = row(rv, 0);
        // The remaining row must start empty: default button text, no content and the button
        // enabled; sending it must carry no image from the first row.
        assertEquals("发表评价|", text(line, R.id.comment_send) + "|" + text(line, R.id.comment_content));
        assertTrue(line.findViewById(R.id.comment_send).isEnabled());
        click(line, R.id.comment_send);
        waitUntil(() -> "已评论".equals(text(row(rv, 0), R.id.comment_send)));
        JsonArray comments = state("comments");
        assertEquals("", comments.get(comments.size() - 1).getAsJsonObject().get("image").getAsString());
    }
}
