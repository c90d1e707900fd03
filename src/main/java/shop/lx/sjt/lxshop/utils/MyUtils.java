/*
 * Stand-alone helpers: a phone-number check, lower-case MD5 hex digests (which HttpPost.makeSign
 * uses), and saving the login fields held in Constant to the login SharedPreferences.
 */
package shop.lx.sjt.lxshop.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import shop.lx.sjt.lxshop.config.Constant;

public class MyUtils {

    /** Mainland mobile number: 11 digits starting with 13..19. */
    public static boolean checkMobile(String mobile) {
        // matches requires the whole string to fit, so a leading +86 or a twelfth digit fails; a
        // null mobile throws NullPointerException.
        return mobile.matches("1[3-9]\\d{9}");
    }

    /** Lower-case hex MD5. */
    public static String stringToMD5(String string) {
        try {
            StringBuilder hex = new StringBuilder();
            // Bytes are signed, but %02x formats a negative byte as its unsigned value, so each
            // byte gives two hex digits and the digest is 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /** Writes the login from Constant under the keys HomeActivity2.onStart reads back. */
    public static void SaveLoginState(Context context) {
        // Mode 0 is MODE_PRIVATE; commit writes synchronously, so the values are stored when this
        // returns.
        context.getSharedPreferences(Constant.SHAREDPREFERENCE_LOGIN_STATE, 0).edit()
                .putString("user_id", Constant.USER_ID)
                .putString("user_name", Constant.USER_NAME)
                .putString("client", Constant.CLIENT)
                .putString("invite", Constant.INVITE)
                .putString("user_image", Constant.USER_ICON)
                .putString("user_address", Constant.ADDRESS)
                .putString("receive_id", Constant.Receive_Id)
                .putString("bean_num", Constant.BEANNUM)
                .commit();
    }

    /** Same keys, after the user info was refreshed. */
    public static void SaveUserInfo(Context context) {
        SaveLoginState(context);
    }
}
