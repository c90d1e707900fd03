/*
 * Tests the counts on the Me tab and the screens it opens: records, commission with team and bill
 * chart, green beans and daily sign-in. It also checks two custom drawing views through Canvas
 * subclasses that record calls instead of drawing. The helper me logs in, starts home on the first
 * tab and taps my_info until the profile name appears, then returns the home activity with the
 * started-activity queue cleared. Sign-in state is set by editing the back end's users list
 * through state before the screen loads, and several checks read private view fields through
 * ReflectionHelpers.
 */
package shop.lx.sjt.lxshop.fragment;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;
import shop.lx.sjt.lxshop.activity.HomeActivity2;
import shop.lx.sjt.lxshop.activity.MyBill;
import shop.lx.sjt.lxshop.activity.MyCommission;
import shop.lx.sjt.lxshop.activity.MyGreenBean;
import shop.lx.sjt.lxshop.activity.MyRecord;
import shop.lx.sjt.lxshop.activity.MyTeam;
import shop.lx.sjt.lxshop.activity.SignInActitvy;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.costomview.SignInView;
import shop.lx.sjt.lxshop.costomview.ViewZheXian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonCenterMeTabTest extends ShopTest {

    @Test
    public void meTabShowsUserInfoAndCounts() {
        HomeActivity2 home = me();
        assertEquals("1", num(home, R.id.wait_pay, R.id.personitem1_num));
        assertEquals("3", num(home, R.id.success_pay, R.id.personitem1_num));
        assertEquals("4", num(home, R.id.all_order, R.id.personitem1_num));
        assertEquals("12.50", num(home, R.id.my_commission, R.id.personitem2_num));
        assertEquals("1", num(home, R.id.my_coupon, R.id.personitem2_num));
        assertEquals("5000", num(home, R.id.my_lvdou, R.id.personitem2_num));
        assertEquals("3", num(home, R.id.my_sign_in, R.id.personitem2_num));
        // Showing the Me tab records index 3 in the static flag.
        assertEquals(3, CostomFlag.HomeActivityIndex);
    }

    @Test
    public void recordTabsSwitchPagesAndAreRemembered() {
        HomeActivity2 home = me();
        home.findViewById(R.id.follow_tv).performClick();
        MyRecord record = next(MyRecord.class);
        ViewPager vp = record.findViewById(R.id.record_vp);
        // The follow entry opens the records screen on page 1.
        assertEquals(1, vp.getCurrentItem());
        record.findViewById(R.id.third_tv).performClick();
        assertEquals(2, vp.getCurrentItem());
        // Switching tabs both moves the pager and stores the index in MyRecordIndex.
        assertEquals(2, CostomFlag.MyRecordIndex);
        record.findViewById(R.id.first_tv).performClick();
        assertEquals(0, CostomFlag.MyRecordIndex);
        // A newly started records screen opens on the stored index, which is 0 after first_tv.
        assertEquals(0, start(MyRecord.class).<ViewPager>findViewById(R.id.record_vp).getCurrentItem());
    }

    @Test
    public void commissionShowsAmountsRecordsBillAndTeam() {
        HomeActivity2 home = me();
        home.findViewById(R.id.my_commission).performClick();
        MyCommission c = next(MyCommission.class);
        assertEquals("12.50元", text(c, R.id.yongjin_keyong));
        assertEquals("3.00元", text(c, R.id.yongjin_wait));
        // The total is the available amount plus the pending one, 12.50 + 3.00, shown as 15.5.
        assertEquals("15.5元", text(c, R.id.my_commission_tv));
        ListView list = c.findViewById(R.id.promotion_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Rows are built directly through the adapter, so no list layout is needed.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("团队成员小绿下单返佣", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("订单号 : 1005", ((TextView) row.findViewById(R.id.item_order_id)).getText().toString());
        assertEquals("8.00元", ((TextView) row.findViewById(R.id.item_price)).getText().toString());
        assertEquals(View.VISIBLE, c.findViewById(R.id.fenyong_record).getVisibility());

        c.findViewById(R.id.myTeam).performClick();
        MyTeam team = next(MyTeam.class);
        ListView members = team.findViewById(R.id.team_lv);
        waitUntil(() -> members.getAdapter().getCount() == 1);
        View member = members.getAdapter().getView(0, null, members);
        assertEquals("小绿", ((TextView) member.findViewById(R.id.team_name)).getText().toString());
        assertEquals("13800000002", ((TextView) member.findViewById(R.id.team_mobile)).getText().toString());

        c.findViewById(R.id.myBill).performClick();
        MyBill bill = next(MyBill.class);
        View chart = bill.findViewById(R.id.view2);
        // The touch point is derived from the chart's size. x is 50 plus three sixths of the width
        // less 80, in integer arithmetic, and y places 4600 as a fraction of 5000 within the
        // height less 80, below a top margin of 20. For example, a height of 480 gives high 400
        // and y = 20 + 400 - 368 = 52.
        int high = chart.getHeight() - 80;
        float x = 50 + (chart.getWidth() - 80) * 3 / 6, y = 20 + high - 4600f / 5000 * high;
        ViewZheXian.x = 0;
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(3, ViewZheXian.x);
        assertTrue(ViewZheXian.isClick);
    }

    @Test
    public void greenBeansShowTotalAndRecords() {
        HomeActivity2 home = me();
        home.findViewById(R.id.my_lvdou).performClick();
        MyGreenBean beans = next(MyGreenBean.class);
        // The bean total on this screen matches the 5000 shown on the Me tab.
        waitUntil(() -> "5000".equals(text(beans, R.id.lvdou_num)));
        ListView records = beans.findViewById(R.id.lvdou_lv);
        assertEquals(3, records.getAdapter().getCount());
    }

    @Test
    public void dailySignInAddsBeansOnceThenIsRefused() {
        HomeActivity2 home = me();
        // signed in yesterday: today makes a run of 4 days on the ring
        this.<JsonArray>state("users").get(0).getAsJsonObject().addProperty("last_sign", LocalDate.now().minusDays(1).toString());
        // The sign-in screen loads the edited user, so its button must not yet show 已签到.
        home.findViewById(R.id.my_sign_in).performClick();
        SignInActitvy s = next(SignInActitvy.class);
        waitUntil(() -> "5000".equals(text(s, R.id.my_beans)));
        assertNotEquals("已签到", text(s, R.id.qiandao));
        // Signing in adds 5 beans, taking the total from 5000 to 5005, and puts a 赠送 record of 5
        // at the top of the four records.
        s.findViewById(R.id.qiandao).performClick();
        waitUntil(() -> "5005".equals(text(s, R.id.my_beans)));
        ListView records = s.findViewById(R.id.signin_lv);
        assertEquals(4, records.getAdapter().getCount());
        View first = records.getAdapter().getView(0, null, records);
        assertEquals("赠送", ((TextView) first.findViewById(R.id.commission_title)).getText().toString());
        assertEquals("5", ((TextView) first.findViewById(R.id.commission_price)).getText().toString());

        // A second tap on the same day is refused with a toast and changes neither the beans nor
        // the records.
        s.findViewById(R.id.qiandao).performClick();
        waitUntil(() -> "已签到".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> "5005".equals(text(s, R.id.my_beans)));
        assertEquals(4, records.getAdapter().getCount());
        assertEquals(4, (int) ReflectionHelpers.getField(s.findViewById(R.id.signin_circle), "x"));
        // A newly opened sign-in screen reads the signed state again and shows its button as 已签到
        // and not clickable.
        SignInActitvy again = start(SignInActitvy.class);
        waitUntil(() -> "已签到".equals(text(again, R.id.qiandao)));
        assertFalse(again.findViewById(R.id.qiandao).isClickable());
    }

    /** Logs the demo user in as a saved login, opens home and taps the Me tab until it shows the profile. */
    private HomeActivity2 me() {
        loginDemoUser();
        CostomFlag.HomeActivityIndex = 0;
        HomeActivity2 home = start(HomeActivity2.class);
        home.findViewById(R.id.my_info).performClick();
        // The wait checks both that the profile view exists and that the name has arrived, since
        // the view alone does not show the user data is bound.
        waitUntil(() -> home.findViewById(R.id.personName) != null && "演示用户".equals(text(home, R.id.personName)));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    /**
     * Looks the id up inside the given entry, since every entry reuses the same child ids.
     */
    private static String num(Activity a, int item, int id) {
        return ((TextView) a.findViewById(item).findViewById(id)).getText().toString();
    }

    @Test
    public void billChartLabelsItsScaleAndStopEndsTheLine() throws InterruptedException {
        MyBill bill = start(MyBill.class);
        ViewZheXian chart = bill.findViewById(R.id.view2);
        waitUntil(() -> ReflectionHelpers.getField(chart, "animTask") == null); // the line drawn on opening
        chart.start(3);
        waitUntil(() -> (int) ReflectionHelpers.getField(chart, "time") < 30);
        // stop must bring time back to 0 within the next few ticks, even when called
        // mid-animation.
        chart.stop();
        Thread.sleep(200); // four ticks
        assertEquals(0, (int) ReflectionHelpers.getField(chart, "time"));
        // With 5000 as the maximum and 100 as the minimum, the range splits into five equal steps
        // of (5000 - 100) / 5 = 980. That gives the six labels 5000, 4020, 3040, 2060, 1080 and
        // 100 as the first texts drawn.
        chart.setMaxMinPrice("5000", "100");
        List<String> labels = new ArrayList<>();
        // Each drawText call is recorded instead of drawn, so the labels can be read in order.
        chart.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }
        });
        assertEquals(List.of("5000", "4020", "3040", "2060", "1080", "100"), labels.subList(0, 6));
    }

    @Test
    public void signInRingsAndArcAreCentredInAWideView() {
        SignInView ring = new SignInView(RuntimeEnvironment.getApplication());
        // In a 400 by 200 view, every circle and the arc must be centred at x 200, half the width,
        // over exactly five calls.
        ring.layout(0, 0, 400, 200);
        List<Float> centres = new ArrayList<>();
        ring.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                centres.add(cx);
            }

            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                centres.add(oval.centerX());
            }
        });
        assertEquals(List.of(200f, 200f, 200f, 200f, 200f), centres);
    }
}
