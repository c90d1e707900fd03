/*
 * Callback pair that reports either a click or an image change for a view at a position.
 */
package shop.lx.sjt.lxshop.InterFace;

import android.view.View;

public interface AutoTextViewCall
{
    void onClick(View view, int position);

    void ImageChange(View view, int position);
}
