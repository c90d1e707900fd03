package shop.lx.sjt.lxshop.utils;

import android.content.Context;

/** Only constructed by Promotion; no member is used. */
public class ShareUtil {
    public ShareUtil(Context context) {
    }
}
