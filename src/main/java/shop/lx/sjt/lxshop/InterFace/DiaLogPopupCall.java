/*
 * Single callback named ok that takes no arguments and returns nothing.
 */
package shop.lx.sjt.lxshop.InterFace;

public interface DiaLogPopupCall {
    void ok();
}
