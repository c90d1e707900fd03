/*
 * Callback that reports a click by item position only, with no view.
 */
package shop.lx.sjt.lxshop.InterFace;

public interface PayOrderAdapterCall {
    void onClick(int position);
}
