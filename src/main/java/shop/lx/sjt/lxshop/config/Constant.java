package shop.lx.sjt.lxshop.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.ProductListBean;

/**
 * Global state shared by the screens. context and versionName are set in MyApplication.
 */
public class Constant {
    public static final String SHAREDPREFERENCE_LOGIN_STATE = "login_state";
    public static Context context;
    // Login state, read back from the prefs in HomeActivity2.onStart.
    public static String USER_ID, USER_NAME, CLIENT, INVITE, USER_ICON, ADDRESS, BEANNUM;
    public static String Commission, Commission_Free;//佣金, 冻结佣金
    public static String Phone, SEX, Receive_Id;
    public static double total_price;
    public static int isfirst;
    // Installed version, server version, update text and APK address.
    public static String versionName, versionNet, versionMsg, versionAdr;
    public static LinkedList<String> linkedList = new LinkedList<>();//推送消息
    public static List<ProductListBean.DataBean.ProductBean> list_p = new ArrayList<>();//推荐商品
}
