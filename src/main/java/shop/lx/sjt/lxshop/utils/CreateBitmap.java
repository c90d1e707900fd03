package shop.lx.sjt.lxshop.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import java.io.IOException;
import java.util.HashMap;

public class CreateBitmap {

    /** A width x height frame of the video at url, or null when it cannot be read. */
    public static Bitmap createBitmapFromVideoPath(String url, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            return ThumbnailUtils.extractThumbnail(retriever.getFrameAtTime(), width, height);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
