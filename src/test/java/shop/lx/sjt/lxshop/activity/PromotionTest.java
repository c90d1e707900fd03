/*
 * Robolectric tests for the Promotion screen, which is reached from MyCommission. They cover the
 * invite code and QR image, the share panel's buttons, and leaving the screen before the QR image
 * arrives. Sharing is checked through log lines counted by logs, a counting IWXAPI placed in the
 * screen's api field, and the activity started by the last share button.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PromotionTest extends ShopTest {

    /**
     * Counts log entries under the tag whose message equals msg exactly. Callers clear ShadowLog
     * first so that only new lines are counted.
     */
    private long logs(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    @Test
    public void promotionShowsInviteCodeAndQrImage() {
        loginDemoUser();
        MyCommission commission = start(MyCommission.class);
        click(commission.findViewById(android.R.id.content), R.id.promotionMoney);
        Promotion promotion = next(Promotion.class);
        assertEquals("DEMO01", ((TextView) promotion.findViewById(R.id.promotion_invitation)).getText().toString());
        ImageView qr = promotion.findViewById(R.id.erCode);
        // The QR image is set after the screen shows, so the test waits for a drawable.
        waitUntil(() -> qr.getDrawable() != null);
    }

    @Test
    public void shareToQqQzoneWechatAndWeibo() {
        loginDemoUser();
        Promotion promotion = start(Promotion.class);
        // A one-element array serves as a counter that the anonymous class can change.
        int[] sent = {0};
        ReflectionHelpers.setField(promotion, "api", new IWXAPI() {
            public boolean registerApp(String appId) {
                return true;
            }

            public boolean sendReq(SendMessageToWX.Req req) {
                sent[0]++;
                return true;
            }
        });
        click(promotion.findViewById(android.R.id.content), R.id.promotion_tuiguang);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View panel = popup.getContentView();
        // Cleared so the counts below cover only these clicks.
        ShadowLog.clear();
        click(panel, R.id.qq_image);
        click(panel, R.id.qq_image2);
        // Lets posted work run before the success lines are counted.
        advance(100);
        assertEquals(2, logs("FenXiang", "分享成功"));
        click(panel, R.id.weixin_image);
        click(panel, R.id.weixin_image2);
        assertEquals(2, logs("wx", "boolean===true"));
        // Both buttons of the pair must go through sendReq on the counting api.
        assertEquals(2, sent[0]);
        click(panel, R.id.weibo_image);
        // The first button of the last pair must open no dialog, and the second must start
        // WeiBoActivity.
        assertNull(ShadowDialog.getLatestDialog());
        click(panel, R.id.weibo_image2);
        Intent weibo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeiBoActivity.class.getName(), weibo.getComponent().getClassName());
        ActivityController<WeiBoActivity> share = Robolectric.buildActivity(WeiBoActivity.class, weibo).setup();
        // weiboMessage is read right after setup so it can be compared after a resume.
        Object message = ReflectionHelpers.getField(share.get(), "weiboMessage");
        share.pause().resume(); // back to the front: no second share
        assertSame(message, ReflectionHelpers.getField(share.get(), "weiboMessage"));
    }

    @Test
    public void leavingBeforeTheQrCodeArrives() {
        loginDemoUser();
        synchronized (ReflectionHelpers.getField(backend, "api")) { // the back end answers once the screen is gone
            Robolectric.buildActivity(Promotion.class).setup().pause().stop().destroy();
        }
        // No assertion follows; the test ends once the held-back calls have completed against the
        // destroyed screen.
        waitForCalls();
    }
}
