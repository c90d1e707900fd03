/*
 * Drives the login screen and the BandPhone screen under Robolectric: each test types into fields,
 * clicks buttons, then waits until the activity finishes or shows a toast, popup, dialog or log
 * line. The tests cover password login, social login of a new account, phone binding, SMS
 * registration and password reset. They check the outcome in the static Constant fields, in the
 * login-state shared preferences and in the back end's data read through state(). Verification
 * codes come from sms(), which reads the code the back end recorded for a mobile. checkToasts,
 * popup, codeOf and logged are shared by the registration and reset tests.
 */
package shop.lx.sjt.lxshop.activity;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;
import shop.lx.sjt.lxshop.config.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ShopTest {

    @Test
    public void passwordLoginSavesUserAndCloses() {
        LoginActivity a = start(LoginActivity.class);
        // The screen opens on page 1 of login_vp, the password page; the other tests show
        // forget-password at page 0 and registration at page 2.
        assertEquals(1, LoginActivity.login_vp.getCurrentItem());
        type(a, R.id.login_phone, "13800000001");
        type(a, R.id.login_password, "12345678");
        a.findViewById(R.id.login_btn).performClick();
        // Login answers asynchronously, so the test waits for the activity to be finishing and
        // takes that as success before reading any state.
        waitUntil(a::isFinishing);
        assertEquals("1", Constant.USER_ID);
        assertEquals("DEMO01", Constant.INVITE);
        // Besides the static fields, the user id is persisted under key user_id in the login-state
        // preferences, read here in private mode 0.
        assertEquals("1", a.getSharedPreferences(Constant.SHAREDPREFERENCE_LOGIN_STATE, 0).getString("user_id", ""));
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.login_phone, "13800000001");
        type(a, R.id.login_password, "87654321");
        a.findViewById(R.id.login_btn).performClick();
        // A wrong password is reported only by toast, so the wait is on that exact text; the
        // screen must then still be open and USER_ID still empty.
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("", Constant.USER_ID);
    }

    @Test
    public void weiboLoginOfNewAccountOpensBindPhone() {
        LoginActivity a = start(LoginActivity.class);
        a.findViewById(R.id.login_weibo).performClick();
        // A social login opens another activity instead of finishing; peeking does not remove the
        // started intent.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        BandPhone b = next(BandPhone.class);
        assertEquals("weibo", b.getIntent().getStringExtra("type"));
        // A new account carries a non-empty social_id extra, which the binding test later looks
        // for in the back end's users.
        assertFalse(b.getIntent().getStringExtra("social_id").isEmpty());
    }

    @Test
    public void qqLoginOfNewAccountBindsPhoneAndLogsIn() {
        BandPhone b = bandPhoneViaQq();
        String socialId = b.getIntent().getStringExtra("social_id");
        type(b, R.id.find_password_phone_edt, "13900000088");
        b.findViewById(R.id.find_password_verification_btn).performClick();
        // The code is read from the back end's record; the button label then ending in the seconds
        // unit shows its countdown has started.
        String code = sms("13900000088");
        waitUntil(() -> text(b, R.id.find_password_verification_btn).endsWith("秒"));
        type(b, R.id.find_password_verification_edt, code);
        type(b, R.id.find_password_new_password_edt, "abcdefgh");
        b.findViewById(R.id.register_btn).performClick();
        waitUntil(b::isFinishing);
        assertNotEquals("", Constant.USER_ID);
        // A newly created account gets invite code "LX" plus its id, so id 7 would give LX7,
        // unlike seeded user 1 whose code is DEMO01.
        assertEquals("LX" + Constant.USER_ID, Constant.INVITE);
        // The social id must now be stored with the new user, tying it to the bound phone.
        assertTrue(state("users").toString().contains(socialId));
        next(HomeActivity2.class);
        assertEquals(Constant.USER_ID, b.getSharedPreferences(Constant.SHAREDPREFERENCE_LOGIN_STATE, 0).getString("user_id", ""));
    }

    @Test
    public void bindPhoneRefusesBadPhoneRegisteredPhoneAndWrongCode() {
        BandPhone b = bandPhoneViaQq();
        type(b, R.id.find_password_phone_edt, "1380000");
        b.findViewById(R.id.find_password_verification_btn).performClick();
        // A seven-digit number fails the local check at once, so the popup is read without
        // waiting; the registered number below needs a reply, hence the waitUntil.
        assertEquals("请输入正确电话号码", popup());
        type(b, R.id.find_password_phone_edt, "13800000001");
        b.findViewById(R.id.find_password_verification_btn).performClick();
        waitUntil(() -> "该用户名已注册".equals(popup()));
        type(b, R.id.find_password_phone_edt, "13900000088");
        b.findViewById(R.id.find_password_verification_btn).performClick();
        sms("13900000088");
        // The SMS is awaited first, so the wrong code is compared against a code that was really
        // sent.
        type(b, R.id.find_password_verification_edt, "wrong");
        type(b, R.id.find_password_new_password_edt, "abcdefgh");
        b.findViewById(R.id.register_btn).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // This screen reports a wrong code in an alert dialog, while the registration page reports
        // it by toast.
        assertEquals("验证码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(b.isFinishing());
        assertEquals("", Constant.USER_ID);
    }

    @Test
    public void registerWithSmsCodeLogsIn() {
        LoginActivity a = start(LoginActivity.class);
        a.findViewById(R.id.login_register).performClick();
        // The register link moves the pager to page 2.
        assertEquals(2, LoginActivity.login_vp.getCurrentItem());
        type(a, R.id.register_phone, "13900000077");
        // Each page's code button sits inside its input view, so codeOf looks it up under
        // register_code.
        codeOf(a, R.id.register_code).performClick();
        String code = sms("13900000077");
        waitUntil(() -> codeOf(a, R.id.register_code).getText().toString().endsWith("秒"));
        type(a, R.id.register_code, code);
        type(a, R.id.register_invite, "DEMO01");
        type(a, R.id.register_password, "abcdefgh");
        a.findViewById(R.id.register).performClick();
        waitUntil(a::isFinishing);
        assertEquals("LX" + Constant.USER_ID, Constant.INVITE);
        // Registration stores the phone number as USER_NAME.
        assertEquals("13900000077", Constant.USER_NAME);
        assertEquals(Constant.USER_ID, a.getSharedPreferences(Constant.SHAREDPREFERENCE_LOGIN_STATE, 0).getString("user_id", ""));
    }

    @Test
    public void registerRefusesBadPhoneEmptyFieldsShortPasswordAndWrongCode() {
        LoginActivity a = start(LoginActivity.class);
        LoginActivity.login_vp.setCurrentItem(2);
        // Eleven digits but a leading 2, so the local phone check refuses it without a request.
        type(a, R.id.register_phone, "23800000001");
        codeOf(a, R.id.register_code).performClick();
        assertEquals("请输入正确电话号码", popup());
        type(a, R.id.register_phone, "13800000001");
        codeOf(a, R.id.register_code).performClick();
        waitUntil(() -> "该用户名已注册".equals(popup()));
        // Clearing the phone makes checkToasts start from its first, empty-phone toast.
        type(a, R.id.register_phone, "");
        checkToasts(a, R.id.register, R.id.register_phone, R.id.register_code, R.id.register_password);
        // checkToasts left code 123456 and an 8-character password in place, and this submit is
        // expected to be refused by the code-error toast.
        a.findViewById(R.id.register).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("", Constant.USER_ID);
    }

    @Test
    public void resetPasswordThenLoginWithNewOne() {
        LoginActivity a = start(LoginActivity.class);
        a.findViewById(R.id.login_forget).performClick();
        // The forget link moves the pager to page 0.
        assertEquals(0, LoginActivity.login_vp.getCurrentItem());
        type(a, R.id.forget_phone, "13800000001");
        codeOf(a, R.id.forget_code).performClick();
        String code = sms("13800000001");
        type(a, R.id.forget_code, code);
        type(a, R.id.forget_password, "87654321");
        a.findViewById(R.id.forget_find).performClick();
        // A successful reset is seen as the pager returning to login page 1, where the new
        // password must then work.
        waitUntil(() -> LoginActivity.login_vp.getCurrentItem() == 1);
        type(a, R.id.login_phone, "13800000001");
        type(a, R.id.login_password, "87654321");
        a.findViewById(R.id.login_btn).performClick();
        waitUntil(a::isFinishing);
        // The id is still 1: the reset changed the password of the same account.
        assertEquals("1", Constant.USER_ID);
    }

    @Test
    public void resetRefusesBadPhoneEmptyFieldsShortPasswordAndWrongCode() {
        LoginActivity a = start(LoginActivity.class);
        LoginActivity.login_vp.setCurrentItem(0);
        // Three digits fail the local phone check.
        type(a, R.id.forget_phone, "138");
        codeOf(a, R.id.forget_code).performClick();
        assertEquals("请输入正确电话号码", popup());
        type(a, R.id.forget_phone, "");
        checkToasts(a, R.id.forget_find, R.id.forget_phone, R.id.forget_code, R.id.forget_password);
        type(a, R.id.forget_phone, "13800000001");
        codeOf(a, R.id.forget_code).performClick();
        sms("13800000001");
        type(a, R.id.forget_code, "wrong");
        a.findViewById(R.id.forget_find).performClick();
        // No toast is awaited here; the wait ends on a log line under tag Forget starting with
        // find=success, after which the pager must still be on page 0 and the stored password the
        // original 12345678.
        waitUntil(() -> logged("Forget", "find=success"));
        assertEquals(0, LoginActivity.login_vp.getCurrentItem());
        assertTrue(state("users").toString().contains("\"password\":\"12345678\""));
    }

    /** Empty phone, empty code, empty and short password each stop the submit with their own toast. */
    private void checkToasts(Activity a, int submit, int phone, int code, int password) {
        // Four submits against three fills: after toast i, field i gets fill[i], so the next
        // submit fails on the following check; the last toast appears while the seven-character
        // 1234567 is in the password field.
        String[] fill = {"13900000066", "123456", "1234567"};
        int[] fields = {phone, code, password};
        String[] toasts = {"请输入手机号", "请输入验证码", "请输入密码", "密码不能少于8位"};
        for (int i = 0; i < toasts.length; i++) {
            a.findViewById(submit).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // i < fill.length skips filling after the fourth toast, which has no field of its own.
            if (i < fill.length) type(a, fields[i], fill[i]);
        }
        // Leaves an 8-character password so the caller's next submit passes the local checks.
        type(a, password, "abcdefgh");
    }

    /**
     * Starts login, taps the login_qq button and returns the BandPhone screen it opens, after
     * checking the type extra.
     */
    private BandPhone bandPhoneViaQq() {
        LoginActivity a = start(LoginActivity.class);
        a.findViewById(R.id.login_qq).performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        BandPhone b = next(BandPhone.class);
        assertEquals("qq", b.getIntent().getStringExtra("type"));
        return b;
    }

    /** Waits for the SMS the back end sends to the mobile and reads its code. */
    private String sms(String mobile) {
        Map<String, String> sent = state("sms");
        // The code exists only once the request reaches the back end, so the map is polled; the
        // value stored under the mobile is the code itself.
        waitUntil(() -> sent.containsKey(mobile));
        return sent.get(mobile);
    }

    private static TextView codeOf(Activity a, int id) {
        // Several input views share login_input_tv_code, so the button is searched under the given
        // field, not from the activity root.
        return a.findViewById(id).findViewById(R.id.login_input_tv_code);
    }

    private static String popup() {
        // Reads the hint text of the application's latest popup window, or null if none has been
        // shown yet, so it can be polled before any popup exists.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p == null ? null : ((TextView) p.getContentView().findViewById(R.id.hint_content)).getText().toString();
    }

    private static boolean logged(String tag, String start) {
        // True when any log line under the tag begins with the given prefix.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start));
    }
}
