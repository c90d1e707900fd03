/*
 * Callback that reports a clicked view together with its item position.
 */
package shop.lx.sjt.lxshop.InterFace;

import android.view.View;

public interface HomeBannerCall {
    void onClick(View view, int position);
}
