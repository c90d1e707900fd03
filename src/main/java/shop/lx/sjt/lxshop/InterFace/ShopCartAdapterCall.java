/*
 * Callback that hands over a list of cart beans through CheckBoxChanged.
 */
package shop.lx.sjt.lxshop.InterFace;

import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.ShopCartList;

public interface ShopCartAdapterCall {
    void CheckBoxChanged(List<ShopCartList.DataBean.CartBean> cartBeanList);
}
