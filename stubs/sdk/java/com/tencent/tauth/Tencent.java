package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

// Stand-in for the QQ Connect SDK (sign-in and share). No QQ app here: a share is taken and
// reported back at once; a login answers with a new account id.
public class Tencent {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        Map<String, Object> m = new HashMap<>();
        m.put("openid", UUID.randomUUID().toString().replace("-", ""));
        m.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        m.put("ret", 0);
        complete(listener, new JSONObject(m));
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        complete(listener, new JSONObject());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        complete(listener, new JSONObject());
    }

    // Results are reported straight to the listener, so nothing comes back through here.
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private void complete(final IUiListener listener, final Object response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
