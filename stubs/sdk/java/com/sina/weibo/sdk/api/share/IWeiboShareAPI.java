package com.sina.weibo.sdk.api.share;

import android.app.Activity;

// Stand-in for the Weibo SDK's share API.
public interface IWeiboShareAPI {

    boolean isWeiboAppInstalled();

    int getWeiboAppSupportAPI();

    boolean sendRequest(Activity activity, SendMessageToWeiboRequest request);
}
