/*
 * Callback that reports a click by item position only, with no view.
 */
package shop.lx.sjt.lxshop.InterFace;

public interface CircleViewCall {
    void onClick(int position);
}
