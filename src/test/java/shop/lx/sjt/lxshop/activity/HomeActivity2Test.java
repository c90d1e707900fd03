/*
 * Tests the main screen: the four bottom tabs and which of them demand a login, the double back
 * press that exits, the circular popup menu, QR scanning with and without camera permission, and
 * the push service started on each launch. home(tab) sets the static CostomFlag.HomeActivityIndex
 * before starting the activity, and that choice decides the first fragment and the green tab.
 * Several tests steer the environment directly: they edit the package's declared permissions,
 * install a security manager that catches System.exit, feed fake camera frames, and set private
 * fields by reflection.
 */
package shop.lx.sjt.lxshop.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.Arrays;
import java.util.Date;

import im.sdk.ConversationActivity;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.costomview.CircleView;
import shop.lx.sjt.lxshop.fragment.ClassifyFragment2;
import shop.lx.sjt.lxshop.fragment.HomeFragment2;
import shop.lx.sjt.lxshop.fragment.PersonCenterFragment2;
import shop.lx.sjt.lxshop.getui.GeTuiFinal;
import shop.lx.sjt.lxshop.getui.MyIntentService;
import shop.lx.sjt.lxshop.getui.PushService;
import shop.lx.sjt.lxshop.qrcode.DisplayUtil;
import shop.lx.sjt.lxshop.qrcode.activity.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivity2Test extends ShopTest {

    private HomeActivity2 home(int tab) {
        // The activity reads this static index when it starts, so it must be set before start.
        CostomFlag.HomeActivityIndex = tab;
        HomeActivity2 home = start(HomeActivity2.class);
        dismissPermissionRequest(home);
        return home;
    }

    private Class<?> shown(HomeActivity2 home) {
        // The fragment currently placed in the home_fl container identifies the active tab.
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fl).getClass();
    }

    /** Which of the four tab labels are green, e.g. "0100" for the categories tab. */
    private String green(HomeActivity2 home) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.home_tv, R.id.fenyong_tv, R.id.gouwuche_tv, R.id.my_info_tv}) {
            // A label counts as green when its colour equals R.color.selectgreen.
            s.append(((TextView) home.findViewById(id)).getCurrentTextColor() == home.getResources().getColor(R.color.selectgreen) ? 1 : 0);
        }
        return s.toString();
    }

    @Test
    public void bottomTabsSwitchAndGateCartAndMe() {
        // Opening on tab 3 while logged out redirects to login.
        CostomFlag.HomeActivityIndex = 3;
        start(HomeActivity2.class);
        next(LoginActivity.class);
        HomeActivity2 home = home(1);
        assertEquals(ClassifyFragment2.class, shown(home));
        assertEquals("0100", green(home));
        // The shop tab shows HomeFragment2 and resets the index to 0.
        click(home.findViewById(android.R.id.content), R.id.my_shop);
        advance(100);
        assertEquals(HomeFragment2.class, shown(home));
        assertEquals(0, CostomFlag.HomeActivityIndex);
        assertEquals("1000", green(home));
        // While logged out, both the "me" and cart tabs send to login and leave the index at 0.
        click(home.findViewById(android.R.id.content), R.id.my_info);
        next(LoginActivity.class);
        click(home.findViewById(android.R.id.content), R.id.my_gouwuche);
        next(LoginActivity.class);
        assertEquals(0, CostomFlag.HomeActivityIndex);

        // After login, tab 3 opens PersonCenterFragment2.
        loginDemoUser();
        home = home(3);
        assertEquals(PersonCenterFragment2.class, shown(home));
        assertEquals("0001", green(home));
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        HomeActivity2 home = home(0);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals("3秒内再次按下退出", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ReflectionHelpers.setField(home, "down_time", new Date().getTime() - 3100); // the first press 3.1 s ago
        // 3.1 s is past the 3 s window, so this press counts as a first press again and only
        // toasts.
        home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals("3秒内再次按下退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        ReflectionHelpers.setField(home, "down_time", new Date().getTime() - 2500); // this press 2.5 s ago
        // This manager allows every permission check but turns System.exit into a
        // SecurityException, so the exit can be observed without ending the JVM.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
            // Getting here means the second press within 2.5 s did not exit.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored even if the assertion fails.
            System.setSecurityManager(old);
        }
        // The activity is finished before the exit call.
        assertTrue(home.isFinishing());
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void tap(CircleView circle, float x, float y) {
        // A down and an up with the same time and place form a single tap.
        long t = SystemClock.uptimeMillis();
        circle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        circle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private CircleView openCircle(HomeActivity2 home) {
        click(home.findViewById(android.R.id.content), R.id.jiahao);
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        CircleView circle = popup.getContentView().findViewById(R.id.circle);
        // The circle is drawn onto a bitmap of its own side length. The overridden drawBitmap
        // counts each bitmap drawn and checks that its whole source rectangle is used.
        int side = DisplayUtil.CirCleSide;
        int[] drawn = {0};
        circle.draw(new Canvas(Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                assertEquals(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), src); // the whole bitmap fills its square
                drawn[0]++;
            }
        });
        assertEquals(3, drawn[0]); // the logo and the two icons
        return circle;
    }

    @Test
    public void circleMenuOpensServiceAndVideos() {
        HomeActivity2 home = home(0);
        float s = DisplayUtil.CirCleSide;
        CircleView circle = openCircle(home);
        // With side 600, a tap at (300, 300) hits the centre, which keeps the popup open.
        tap(circle, s / 2, s / 2);
        assertTrue(popup().isShowing());
        // A tap at 90 % of the height, such as (300, 540) for side 600, opens MediaActivity2 and
        // closes the popup.
        tap(circle, s / 2, s * 0.9f);
        next(MediaActivity2.class);
        assertFalse(popup().isShowing());
        circle = openCircle(home);
        // A tap at 10 % of the height opens a conversation with target "kefu" and closes the
        // popup.
        tap(circle, s / 2, s * 0.1f);
        assertEquals("kefu", next(ConversationActivity.class).getIntent().getStringExtra("target"));
        assertFalse(popup().isShowing());
    }

    @Test
    public void scanQrCodeReturnsItsText() throws Exception {
        HomeActivity2 home = home(0);
        PackageInfo info = shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName());
        int camera = Arrays.asList(info.requestedPermissions).indexOf(Manifest.permission.CAMERA);
        // Robolectric grants its app every permission the manifest asks for; hiding CAMERA denies it
        info.requestedPermissions[camera] = "";
        click(home.findViewById(android.R.id.content), R.id.home_fragment_sao);
        // Without CAMERA, the scan button asks for permission with request code 0. The activity it
        // starts for a result has no explicit component, so it is not CaptureActivity.
        assertEquals(0, shadowOf(home).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(home).getNextStartedActivityForResult().intent.getComponent());
        info.requestedPermissions[camera] = Manifest.permission.CAMERA;
        click(home.findViewById(android.R.id.content), R.id.home_fragment_sao);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // With the permission back, the scan button starts CaptureActivity for a result with
        // request code 100.
        assertEquals(100, started.requestCode);
        Intent scan = started.intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The capture screen is started by hand from the same intent that home sent.
        CaptureActivity capture = start(CaptureActivity.class, scan);
        SurfaceView preview = capture.findViewById(R.id.capture_preview);
        // The fake surface is never created by itself, so every registered callback is told about
        // it. The camera is opened through these callbacks and then read from the private field
        // "camera".
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder());
        }
        Camera cam = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = cam.getParameters().getPreviewSize();
        // A preview frame holds width × height luminance bytes plus half as many chroma bytes. For
        // 640 × 480 that is 460800 bytes. A flat grey frame holds no code, so the screen stays
        // open.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        shadowOf(cam).invokePreviewCallback(frame);
        assertFalse(capture.isFinishing());
        String text = "http://www.shop.example/tuiguang?invitecode=DEMO01";
        // A square QR code of preview height is written into the luminance plane from the left
        // edge: dark modules become 0 and every other pixel becomes 255, while chroma stays at
        // 128.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (x < qr.getWidth() && qr.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(cam).invokePreviewCallback(frame);
        // Decoding the frame finishes the capture with RESULT_OK and the text under
        // "result_string".
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(text, result.getStringExtra("result_string"));
        // Handing the result back to home makes it show the scanned text in an alert.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, result);
        assertEquals(text, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void everyLaunchStartsPushAndHandsOverClientId() {
        // Both statics are cleared so the test can see them being set.
        CostomFlag.GeTui_ClientId = null;
        GeTuiFinal.appid = null;
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ActivityController<HomeActivity2> first = Robolectric.buildActivity(HomeActivity2.class).setup();
        // Creating the activity fills appid with this placeholder value.
        assertEquals("YOUR_GETUI_APP_ID", GeTuiFinal.appid);
        ShadowActivity.PermissionsRequest asked = shadowOf(first.get()).getLastRequestedPermission();
        assertEquals(0, asked.requestCode);
        // An empty grant array is answered as a denial, which is logged under LXSHOP.
        first.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[0]); // a denial
        assertTrue(ShadowLog.getLogsForTag("LXSHOP").stream().anyMatch(l -> l.msg.startsWith("We highly recommend")));
        // PushService is started first. The loop drains the other started services and keeps the
        // last one, which must be MyIntentService carrying the client id.
        assertEquals(PushService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        Intent id = null;
        for (Intent i; (i = app.getNextStartedService()) != null; ) {
            id = i;
        }
        assertEquals(MyIntentService.class.getName(), id.getComponent().getClassName());
        String clientId = id.getStringExtra("clientid");
        // Delivering that intent stores the id in CostomFlag.GeTui_ClientId.
        Robolectric.buildService(MyIntentService.class, id).create().startCommand(0, 1);
        waitUntil(() -> clientId.equals(CostomFlag.GeTui_ClientId));
        // Destroying the activity stops PushService.
        first.pause().stop().destroy();
        assertEquals(PushService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        start(HomeActivity2.class); // a later launch
        // A later launch starts both services again.
        assertEquals(PushService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals(MyIntentService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }
}
