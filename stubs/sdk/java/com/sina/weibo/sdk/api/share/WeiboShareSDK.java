package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

// Stand-in for the Weibo SDK's share factory. No Weibo app here: it reports itself installed and
// every share is taken (the code hands in no listener, so nothing is reported back).
public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                return true;
            }

            @Override
            public int getWeiboAppSupportAPI() {
                return 1;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
                return true;
            }
        };
    }
}
