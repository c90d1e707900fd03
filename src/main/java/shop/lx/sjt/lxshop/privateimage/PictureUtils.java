/*
 * Hands a picture request to PictureActivity: start stores the callback statically and launches
 * the activity with the operation code, and getCallback exposes the stored callback afterwards.
 */
package shop.lx.sjt.lxshop.privateimage;

import android.app.Activity;
import android.content.Intent;

/**
 * Keeps the callback and opens PictureActivity; "operation" 0 takes a photo, 1 picks from the album.
 */
public class PictureUtils {
    private static IWxCallback callback;

    public static void PreviewImage(Activity activity, IWxCallback cb) {
        start(activity, cb, 0);
    }

    public static void getPictureFromAlbum(Activity activity, IWxCallback cb) {
        start(activity, cb, 1);
    }

    public static IWxCallback getCallback() {
        return callback;
    }

    private static void start(Activity activity, IWxCallback cb, int operation) {
        // Stored before startActivity so getCallback already returns it when the activity starts;
        // a second request replaces the first caller's callback.
        callback = cb;
        Intent intent = new Intent(activity, PictureActivity.class);
        intent.putExtra("operation", operation);
        activity.startActivity(intent);
    }
}
