/*
 * Single callback, setData, that takes no arguments and returns nothing.
 */
package shop.lx.sjt.lxshop.InterFace;

public interface ProductAppraiseCall {
    void setData();
}
