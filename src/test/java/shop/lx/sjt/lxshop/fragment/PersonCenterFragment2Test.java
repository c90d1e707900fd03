/*
 * Tests the service, hotline and update actions of the Me tab for a logged-in user. me follows the
 * real launch path from the welcome screen to home, with the Me tab chosen through
 * HomeActivityIndex 3. It then clears the started-activity queue, so each test sees only the
 * intents its own taps start. The hotline test plays the system's part in the permission request
 * by handing a result intent back to the activity. The update tests drive UpDataActivity through
 * network loss, download, install and a failed download.
 */
package shop.lx.sjt.lxshop.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import im.sdk.ConversationActivity;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;
import shop.lx.sjt.lxshop.activity.HomeActivity2;
import shop.lx.sjt.lxshop.activity.WelcomeActivity;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.updata.UpDataActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonCenterFragment2Test extends ShopTest {

    /** The Me tab of a logged-in user, reached from the launch screen. */
    private View me() {
        // As on a first launch, the helper waits for the back end's version and then for 4 s of
        // clock before home opens.
        loginDemoUser();
        CostomFlag.HomeActivityIndex = 3;
        start(WelcomeActivity.class);
        waitUntil(() -> "1.1".equals(Constant.versionNet));
        advance(4000);
        HomeActivity2 home = next(HomeActivity2.class);
        dismissPermissionRequest(home);
        // Clearing the queue drops the activities started during launch, so getNextStartedActivity
        // later returns only what the test triggers.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home.findViewById(android.R.id.content);
    }

    @Test
    public void serviceChatAndHotline() {
        // Resetting both statics means that the isLoginYW check and the version wait in me reflect
        // work done during this launch, not during an earlier test.
        CostomFlag.isLoginYW = false;
        Constant.versionNet = null;
        View me = me();
        assertTrue(CostomFlag.isLoginYW);
        click(me, R.id.link_service);
        // The service link opens a conversation whose target is kefu.
        assertEquals("kefu", next(ConversationActivity.class).getIntent().getStringExtra("target"));

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        HomeActivity2 home = (HomeActivity2) me.getContext();
        click(me, R.id.service_tv);
        // The request code is masked to its low 16 bits, because a fragment's request is carried
        // with its index in the bits above them; the hotline asks with code 400.
        assertEquals(400, shadowOf(home).getLastRequestedPermission().requestCode & 0xffff);
        // Robolectric records the permission request as a started activity, and nothing else may
        // be started until the request is answered.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", app.getNextStartedActivity().getAction());
        assertNull(app.getNextStartedActivity());
        // A denial shows a dialog asking for the phone permission.
        answerCallPermission(home, PackageManager.PERMISSION_DENIED);
        assertEquals("应用电话权限，请授权！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A second tap requests the permission again; once it is granted and the grant is
        // delivered, a call intent dials the hotline number.
        click(me, R.id.service_tv);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", app.getNextStartedActivity().getAction());
        app.grantPermissions(Manifest.permission.CALL_PHONE);
        answerCallPermission(home, PackageManager.PERMISSION_GRANTED);
        Intent call = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:027-12345678", call.getDataString());
    }

    /** The user answers the phone permission request the hotline made, as the system hands it back. */
    private void answerCallPermission(HomeActivity2 home, int result) {
        // The result goes back for the activity's pending request, with the name and result extras
        // the platform uses, so the permission callback sees a single CALL_PHONE result.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CALL_PHONE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void versionCheckDownloadsAndInstallsUpdate() throws Exception {
        Constant.versionNet = null;
        View me = me();
        // The back end reports a newer version, so the tap offers an update together with its
        // notes.
        click(me, R.id.version_tv);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本：修复已知问题", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(100);
        // Accepting starts UpDataActivity. The test then builds that screen itself from the same
        // intent so that it can control the network state.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UpDataActivity.class.getName(), open.getComponent().getClassName());
        ConnectivityManager cm = (ConnectivityManager) me.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the update screen must show no dialog of its own, so the offer
        // stays the latest dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<UpDataActivity> controller = Robolectric.buildActivity(UpDataActivity.class, open).setup();
        // A real sleep gives any background thread time to act before the clock is advanced.
        Thread.sleep(300);
        advance(100);
        assertEquals(offer, ShadowDialog.getLatestDialog());
        shadowOf(cm).setActiveNetworkInfo(network);
        // Restoring the network and then pausing and resuming the screen starts the download,
        // which ends in the completion dialog.
        UpDataActivity up = controller.pause().resume().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("下载完成\n文件地址:lvxi/lvxi.apk", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        assertEquals("100%", ((TextView) up.findViewById(R.id.progress_tv)).getText().toString());
        File apk = new File(Environment.getExternalStorageDirectory(), "lvxi/lvxi.apk");
        // The saved file must match the served bytes exactly.
        assertArrayEquals(new byte[]{'P', 'K', 3, 4, 0, 0, 0, 0}, Files.readAllBytes(apk.toPath()));
        ((android.support.v7.app.AlertDialog) done).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        advance(100);
        // The negative button of the completion dialog starts the install: a VIEW intent with the
        // APK type and a content URI from the app's FileProvider.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://shop.lx.sjt.lxshop.FileProvider/lvxi/lvxi.apk", install.getDataString());
        // Resuming again after completion must keep the bar at 100.
        controller.pause().resume();
        assertEquals(100, ((ProgressBar) up.findViewById(R.id.progressBar)).getProgress());

        // With equal local and remote versions, the tap only shows the 已经是最新版本 message.
        Constant.versionNet = Constant.versionName;
        click(me, R.id.version_tv);
        assertEquals("已经是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void failedDownloadIsNotReportedAsDone() {
        // The download address is set directly and the back end is stopped, so the download fails;
        // the dialog must then say 下载失败 instead of reporting completion.
        Constant.versionAdr = "http://app.shop.example/uploads/lvxi.apk";
        backend.stop();
        start(UpDataActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("下载失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
