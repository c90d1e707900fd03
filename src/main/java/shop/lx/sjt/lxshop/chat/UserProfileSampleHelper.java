package shop.lx.sjt.lxshop.chat;

import android.content.Context;
import android.util.Log;

import im.sdk.IMCallback;
import im.sdk.IMKit;

import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.config.CostomFlag;

/**
 * Customer-service chat: logs the current user in (USER_ID with CLIENT as password) and opens the service conversation.
 */
public class UserProfileSampleHelper {
    private static final String KEFU = "kefu";

    public static void startLogin(Context context) {
        // Nobody is logged in yet, so there is no chat account to use.
        if (Constant.USER_ID == null || Constant.USER_ID.length() == 0) {
            return;
        }
        IMKit.login(context, Constant.USER_ID, Constant.CLIENT, new IMCallback() {
            @Override
            public void onSuccess() {
                CostomFlag.isLoginYW = true;
            }

            @Override
            public void onError(int code, String message) {
                Log.i("Chat", "login=fail=" + code + message);
            }
        });
    }

    public static void startKeFu(Context context) {
        IMKit.openConversation(context, KEFU);
    }
}
