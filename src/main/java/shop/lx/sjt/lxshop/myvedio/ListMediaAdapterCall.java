package shop.lx.sjt.lxshop.myvedio;

import android.media.MediaPlayer;
import android.widget.ImageView;

/**
 * Row events of ListMediaAdapter: the preview, the row position, the row's player and its play overlay.
 */
public interface ListMediaAdapterCall {
    void onClick(ImageView preview, int position, MediaPlayer player, ImageView playOverlay);

    void onTouch(ImageView preview, int position, MediaPlayer player, ImageView playOverlay);
}
