package shop.lx.sjt.lxshop.config;

import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.ShopCartList;

/**
 * Flags handed from one screen to the next.
 */
public class CostomFlag {
    public static String Product_Detail_Id;
    public static int HomeActivityIndex;// 0 home, 1 classify, 2 cart, 3 me
    public static int MyOrderIndex;
    public static int MyRecordIndex;
    public static int ClassifyFragmentFlag;
    public static List<ShopCartList.DataBean.CartBean> list_p;//购物车
    public static int Address_Manager_Flag;
    public static int Add_Updata_Address_Flag;// 0 add, 1 edit
    public static boolean isLoginYW;
    public static String GeTui_ClientId;
}
