/*
 * Player control callbacks: a toggle given a button image, seek-bar progress changes with the
 * from-user flag, and stop.
 */
package shop.lx.sjt.lxshop.InterFace;

import android.widget.ImageView;
import android.widget.SeekBar;

public interface VedioControllerCall {

    void StartOrPause(ImageView imageView);
    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    void Stop();
}
