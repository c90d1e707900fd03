/*
 * Callback that reports an item view together with its position.
 */
package shop.lx.sjt.lxshop.InterFace;

import android.view.View;

public interface MyTitleView2Call
{
    void onItem(View view, int position);
}
