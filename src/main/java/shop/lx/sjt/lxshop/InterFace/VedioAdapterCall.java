/*
 * Interface constants Surface (1) and Controller (2) are implicitly static final; both callbacks
 * pass the item position, the acted-on view, its SurfaceView and its thumbnail ImageView.
 */
package shop.lx.sjt.lxshop.InterFace;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

public interface VedioAdapterCall {


    public static int Surface=1;
    public static int Controller=2;
    void onClick(int position,View cliview,SurfaceView surfaceView, ImageView thumbnail_imgview);
    void onTouch(int position,View touchview,SurfaceView surfaceView, ImageView thumbnail_imgview);
}
