/*
 * Exercises the account settings screen for the demo user: editing nickname, sex and phone,
 * setting an avatar from the album or the camera, and logging out. Every test opens the screen
 * through opened(), so each one starts logged in with the profile already shown. Outcomes are
 * checked on screen and also in the back end's state, through state("users") for the profile and
 * state("files") for uploaded bytes. The asserted starting values, such as phone 13800000001 and
 * sex 男, come from the demo data.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.costomview.TwoTextHorizontal;
import shop.lx.sjt.lxshop.privateimage.PictureActivity;
import shop.lx.sjt.lxshop.wheel.WheelView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountSettingTest extends ShopTest {

    @Test
    public void editProfileSavesNicknameSexAndPhone() {
        AccountSetting a = opened();
        // These are the demo user's stored values, shown before any edit.
        assertEquals("13800000001", field(a, R.id.account_phone).getText().toString());
        assertEquals("男", ((TwoTextHorizontal) a.findViewById(R.id.account_sex)).getText());
        field(a, R.id.account_nickname).setText("新昵称");
        field(a, R.id.account_phone).setText("13800000009");
        // The arrow inside the sex row opens a wheel picker as a popup window, which is then
        // fetched as the latest popup. Item 1 on its first wheel is the choice the later asserts
        // expect to be saved as 女.
        a.findViewById(R.id.account_sex).findViewById(R.id.two_text_allow).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) picker.getContentView().findViewById(R.id.dialog_first)).setCurrentItem(1);
        picker.getContentView().findViewById(R.id.dialog_queding).performClick();
        a.findViewById(R.id.account_updata).performClick();
        // The save answer arrives asynchronously, so the test waits for the dialog before reading
        // its message.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("修改成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // This checks the back-end record, not only the screen.
        assertEquals("女", demoUser().get("sex").getAsString());
        // A fresh activity proves that the new values come back from the back end rather than from
        // the old views.
        AccountSetting again = opened();
        assertEquals("新昵称", field(again, R.id.account_nickname).getText().toString());
        assertEquals("13800000009", field(again, R.id.account_phone).getText().toString());
        assertEquals("女", ((TwoTextHorizontal) again.findViewById(R.id.account_sex)).getText());
    }

    @Test
    public void avatarFromAlbumIsUploaded() throws Exception {
        AccountSetting a = opened();
        // Tapping the avatar opens a chooser popup and dims the window to alpha 0.5. Picking an
        // entry restores alpha 1.
        a.findViewById(R.id.user_headimg).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(0.5f, a.getWindow().getAttributes().alpha, 0);
        window.getContentView().findViewById(R.id.album).performClick();
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0);
        // The album choice opens PictureActivity, which in turn starts MyAblum.
        PictureActivity picture = next(PictureActivity.class);
        Intent album = shadowOf(picture).getNextStartedActivity();
        assertEquals(MyAblum.class.getName(), album.getComponent().getClassName());
        File image = new File(a.getCacheDir(), "face.png");
        // Only the byte content matters here, because the upload check compares these bytes with
        // the stored file.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // This returns what the album would: result code 1 with the file path under "image". The
        // picture screen then finishes and toasts the path.
        shadowOf(picture).receiveResult(album, 1, new Intent().putExtra("image", image.getPath()));
        assertTrue(picture.isFinishing());
        assertEquals(image.getPath(), ShadowToast.getTextOfLatestToast());
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("上传成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertUploaded(Files.readAllBytes(image.toPath()));
    }

    @Test
    public void avatarFromCameraAsksPermissionThenUploads() throws Exception {
        AccountSetting a = opened();
        // Emptying the declared permissions makes the camera permission count as not granted. The
        // first camera tap must then ask for it with request code 0 instead of opening the camera.
        PackageInfo info = shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName());
        String[] declared = info.requestedPermissions;
        info.requestedPermissions = new String[0];
        a.findViewById(R.id.user_headimg).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.photograph).performClick();
        assertEquals(0, shadowOf(a).getLastRequestedPermission().requestCode);
        // Restoring the list grants the permission again, so the same popup entry now leads to the
        // camera.
        info.requestedPermissions = declared;
        window.getContentView().findViewById(R.id.photograph).performClick();
        PictureActivity picture = next(PictureActivity.class);
        Intent camera = shadowOf(picture).getNextStartedActivity();
        shadowOf(picture).receiveResult(camera, -1, new Intent()); // no thumbnail: nothing saved
        // The picture screen finishes even when the camera returned nothing.
        assertTrue(picture.isFinishing());
        window.getContentView().findViewById(R.id.photograph).performClick();
        picture = next(PictureActivity.class);
        camera = shadowOf(picture).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Result code -1 is RESULT_OK. An 8 × 8 bitmap under "data" stands for the camera
        // thumbnail that gets saved and uploaded.
        shadowOf(picture).receiveResult(camera, -1, new Intent().putExtra("data", photo));
        // The saved photo is read back from the "paizhao" folder on external storage.
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "paizhao").listFiles()[0];
        assertTrue(saved.length() > 0);
        // The upload is done once user_img no longer holds the demo path uploads/u/1.png.
        waitUntil(() -> !"uploads/u/1.png".equals(demoUser().get("user_img").getAsString()));
        assertUploaded(Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void logoutClearsLoginAndOpensHome() {
        AccountSetting a = opened();
        // The index is set to 3 so the test can show that logout resets it to 0.
        CostomFlag.HomeActivityIndex = 3;
        // On this screen the title's right-hand text acts as the logout control.
        a.findViewById(R.id.titleClassify_tv).performClick();
        assertEquals("", Constant.USER_ID);
        assertEquals("", Constant.INVITE);
        assertTrue(a.getSharedPreferences(Constant.SHAREDPREFERENCE_LOGIN_STATE, 0).getAll().isEmpty());
        HomeActivity2 home = next(HomeActivity2.class);
        assertEquals(0, CostomFlag.HomeActivityIndex);
        // Once logged out, the "me" tab sends the user to the login screen.
        home.findViewById(R.id.my_info).performClick();
        next(LoginActivity.class);
    }

    /** The demo user's account settings, once the profile has arrived. */
    private AccountSetting opened() {
        // The login comes first, and the nickname field fills only after the profile arrives,
        // hence the wait.
        loginDemoUser();
        AccountSetting a = start(AccountSetting.class);
        waitUntil(() -> field(a, R.id.account_nickname).getText().length() > 0);
        return a;
    }

    private void assertUploaded(byte[] bytes) {
        String path = demoUser().get("user_img").getAsString();
        // A new upload is stored under a path starting with "uploads/u/1_", which differs from the
        // demo path, and the stored bytes must match exactly.
        assertTrue(path.startsWith("uploads/u/1_"));
        Map<String, byte[]> files = state("files");
        assertArrayEquals(bytes, files.get(path));
    }

    private JsonObject demoUser() {
        // The first entry in "users" is the demo user.
        return this.<JsonArray>state("users").get(0).getAsJsonObject();
    }

    private static EditText field(AccountSetting a, int id) {
        // Each row nests its own two_text_content view, so the lookup is scoped to the row to pick
        // the right field.
        return a.findViewById(id).findViewById(R.id.two_text_content);
    }
}
