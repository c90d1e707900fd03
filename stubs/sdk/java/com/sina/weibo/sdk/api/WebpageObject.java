package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

// Stand-in for the Weibo SDK's web page share object.
public class WebpageObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    private Bitmap thumb;

    public void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }
}
