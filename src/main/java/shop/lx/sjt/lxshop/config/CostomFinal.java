package shop.lx.sjt.lxshop.config;

import shop.lx.sjt.lxshop.R;

public class CostomFinal {
    // Items of the round "+" menu: 0 customer service, 1 videos.
    public static final String[] names = {"客服", "视频"};
    public static final int[] icons = {R.mipmap.my_normal_select, R.mipmap.bofang};
    public static final String QQ_SHARE_URL = "http://www.shop.example/tuiguang";
}
