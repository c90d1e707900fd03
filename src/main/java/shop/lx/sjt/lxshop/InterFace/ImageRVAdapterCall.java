/*
 * Callback that reports only the clicked view, with no position attached.
 */
package shop.lx.sjt.lxshop.InterFace;

import android.view.View;

public interface ImageRVAdapterCall {
    void onClick(View view);
}
