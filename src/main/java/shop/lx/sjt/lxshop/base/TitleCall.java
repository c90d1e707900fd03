/*
 * Callback a MyTitleView calls when its right-hand text item is tapped.
 */
package shop.lx.sjt.lxshop.base;

/**
 * 接口回调：类型分类 点击回调
 */

public interface TitleCall {
    public void OnClassifyCheck();
}
