package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

// Stand-in for the Weibo SDK's sign-in handler. No Weibo app here: a sign-in answers at once
// with a new account id.
public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("uid", UUID.randomUUID().toString().replace("-", ""));
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    // The answer goes straight to the listener, so nothing comes back through here.
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
