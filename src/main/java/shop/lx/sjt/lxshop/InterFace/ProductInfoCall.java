/*
 * Has the same two methods as the adapter callback: a clicked view, and a list of product beans.
 */
package shop.lx.sjt.lxshop.InterFace;

import android.view.View;

import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.ProductListBean;

public interface ProductInfoCall {
    void onClick(View view);
    void TuiJianList(List<ProductListBean.DataBean.ProductBean> tuijianBeans);
}
