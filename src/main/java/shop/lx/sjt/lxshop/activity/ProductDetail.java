/*
 * Shows a product on a three-page ViewPager (info, images, reviews) whose page stays in step with
 * the tabs of MyTitleView2. The product id comes from the static CostomFlag.Product_Detail_Id. The
 * static getDetail fetches the product, stores it through Sqlite_Operate and passes it to the info
 * and image fragments, which are static so the static callback can reach them. onResume fills a
 * shared parameter map that the add-to-cart and follow requests both send. Recommended products
 * reported by the info fragment build up in list_tuijian and are copied into Constant.list_p when
 * an add-to-cart response arrives.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.InterFace.MyTitleView2Call;
import shop.lx.sjt.lxshop.InterFace.ProductInfoCall;
import shop.lx.sjt.lxshop.JSON_object.CommentList;
import shop.lx.sjt.lxshop.JSON_object.ProductListBean;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.base.MyTitleView2;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.fragment.ProductAppraiseFragment;
import shop.lx.sjt.lxshop.fragment.ProductImageFragment;
import shop.lx.sjt.lxshop.fragment.ProductInfoFragment;
import shop.lx.sjt.lxshop.sqlite.Sqlite_Operate;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

public class ProductDetail extends MyBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {


    private MyTitleView2 product_detail_title;
    private TextView product_details2_fenyong;
    private TextView product_details2_shopcart;
    private TextView product_details2_guanzhu;
    private TextView add_to_shop_cart;
    private ViewPager product_detail_vp;
    private List<Fragment> list_f;
    private FragmentManager fragmentManager;
    private Context context;
    // Static so that the static getDetail() callback can fill them
    private static ProductInfoFragment productInfoFragment;
    private static ProductImageFragment productImageFragment;
    private ProductAppraiseFragment productAppraiseFragment;
    /**
     * Static because the static getDetail callback parses with it. It is assigned in Init.
     */
    private static Gson gson;
    /**
     * Index of the current page, 0 by default. onPageSelected keeps it up to date, and the info
     * fragment's click sets it to 2, the reviews page.
     */
    private int flag;
    private String goods_id;
    /**
     * Holds goods_id and user_id, put in by onResume and sent by both AddShopCart and
     * ProductAttention.
     */
    private Map<String, String> map;
    private String next_page;
    private ArrayList<CommentList> list_bean;
    /**
     * Recommended products reported by the info fragment. They are appended here and never
     * cleared.
     */
    private List<ProductListBean.DataBean.ProductBean> list_tuijian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        context = this;
        // Takes the product id from the static field when the screen is created, so this screen
        // keeps its own copy.
        goods_id = CostomFlag.Product_Detail_Id;
        // Only starts the request. Its callback reads gson and the two static fragments, which
        // Init assigns on the next line.
        getDetail();
        Init();
    }

    private void Init() {

        gson = new Gson();
        map = new HashMap<>();
        list_bean = new ArrayList<>();
        product_detail_title = (MyTitleView2) findViewById(R.id.product_detail_title);
        product_details2_fenyong = (TextView) findViewById(R.id.product_details2_fenyong);
        product_details2_shopcart = (TextView) findViewById(R.id.product_details2_shopcart);
        product_details2_guanzhu = (TextView) findViewById(R.id.product_details2_guanzhu);
        add_to_shop_cart = (TextView) findViewById(R.id.add_to_shop_cart);

        product_details2_fenyong.setOnClickListener(this);
        product_details2_shopcart.setOnClickListener(this);
        product_details2_guanzhu.setOnClickListener(this);
        add_to_shop_cart.setOnClickListener(this);


        fragmentManager = getSupportFragmentManager();
        productInfoFragment = new ProductInfoFragment();
        productImageFragment = new ProductImageFragment();
        productAppraiseFragment = new ProductAppraiseFragment();

        list_f = new ArrayList<>();
        list_tuijian = new ArrayList<>();
        // Adding order sets the page indexes: 0 info, 1 images, 2 reviews. flag = 2 and the title
        // tab indexes rely on this order.
        list_f.add(productInfoFragment);
        list_f.add(productImageFragment);
        list_f.add(productAppraiseFragment);

        product_detail_vp = (ViewPager) findViewById(R.id.product_detail_vp);

        ProductDetailPagerAdapter adapter = new ProductDetailPagerAdapter(fragmentManager);

        product_detail_vp.setAdapter(adapter);
        // flag is still its default of 0 here, so the screen opens on the info page.
        product_detail_vp.setCurrentItem(flag);

        product_detail_vp.addOnPageChangeListener(this);
        // Passes the current page index to the title so that it matches the visible page.
        product_detail_title.setColor(getResources().getColor(R.color.black), flag);

        productInfoFragment.setProductInfoCall(new ProductInfoCall() {
            @Override
            public void onClick(View view) {
                flag = 2;
                // Jumps from the info page to the reviews page at index 2.
                product_detail_vp.setCurrentItem(flag);
            }

            @Override
            public void TuiJianList(List<ProductListBean.DataBean.ProductBean> list_p) {
                Log.i("ProductDetail", "list_p.size===" + list_p.size());
                // Each callback appends, so a list reported twice appears twice.
                list_tuijian.addAll(list_p);
            }
        });

        product_detail_title.setMyTitleView2Call(new MyTitleView2Call() {
            @Override
            public void onItem(View view, int Index) {
                // The tab index is used directly as the page index, so the tab order must match
                // list_f.
                product_detail_vp.setCurrentItem(Index);
            }
        });

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        flag = position;
        // Updates the title on every page change, whether it comes from a swipe, a tab tap or the
        // info fragment's jump.
        product_detail_title.setColor(getResources().getColor(R.color.black), flag);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_details2_fenyong:
                MyMethod.toActivity(context, MyCommission.class);
                break;
            case R.id.product_details2_guanzhu:
                ProductAttention();
                break;
            case R.id.product_details2_shopcart:
                // The static index is written before HomeActivity2 is started, so it is already in
                // place when that screen starts.
                CostomFlag.HomeActivityIndex = 2;
                MyMethod.toActivity(context, HomeActivity2.class);
                break;
            case R.id.add_to_shop_cart:
                AddShopCart();
                // The toast appears as soon as the request is sent, before any response and
                // whatever the result.
                MyMethod.showToast(context, "添加该商品进购物车");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Writes this screen's id back into the shared static field, which other screens may have
        // changed while this one was hidden.
        CostomFlag.Product_Detail_Id = goods_id;
        // onResume runs before the user can tap anything, so the map is filled before AddShopCart
        // or ProductAttention send it.
        map.put("goods_id", goods_id);
        map.put("user_id", Constant.USER_ID);

    }


    private void AddShopCart() {

        Log.i("ProductDetail", " Constant.USER_ID===" + Constant.USER_ID);
        MyOkHttpHelper.getInstance().PostData("http://app.shop.example/api/cart/addToCart", map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {
                Log.i("ProductDetail", "Fail =Add== " + message);
            }

            @Override
            public void onResponse(String message) {
                Log.i("ProductDetail", "list_tuijian.size===" + list_tuijian.size() + "\n" + message);
                // Runs on any response body, not only on success. Each add appends all of
                // list_tuijian to the global list again.
                Constant.list_p.addAll(list_tuijian);
            }
        });
    }

    private void ProductAttention() {
        MyOkHttpHelper.getInstance().PostData("http://app.shop.example/api/attention/payattention", map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onResponse(String message) {
                Log.i("ProductDetail", "message==关注==" + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject == null) {
                        MyMethod.showToast(context, "关注成功");
                    } else if ("200".equals(jsonObject.getString("code"))) {
                        if ("success".equals(jsonObject.getString("msg"))) {
                            MyMethod.showDialog(context, "关注成功");
                        } else {
                            MyMethod.showDialog(context, "已关注过该商品");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Static, so it reads the id from CostomFlag rather than from goods_id. The GET sends no
     * parameters because the id is part of the path.
     */
    public static void getDetail() {

        MyOkHttpHelper.getInstance().GetData("http://app.shop.example/api/product/detail/" + CostomFlag.Product_Detail_Id, null).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onResponse(String message) {
                if (message != null) {
                    shop.lx.sjt.lxshop.JSON_object.ProductDetail detailsBean = gson.fromJson(message, shop.lx.sjt.lxshop.JSON_object.ProductDetail.class);
                    detailsBean.getDetail().getCat_id();
                    shop.lx.sjt.lxshop.JSON_object.ProductDetail.DetailBean detailBean = detailsBean.getDetail();
                    List<String>  intro_img = detailsBean.getDetail().getIntro_img();
                    // Stores the detail and its intro image list locally before the two fragments
                    // are updated.
                    Sqlite_Operate.Insert_Product(detailBean, intro_img);
                    productInfoFragment.UpData(detailsBean.getDetail());
                    productImageFragment.UpData(detailsBean.getDetail());

                }
            }
        });

    }

    /**
     * Pages come straight from list_f, so the page count and order follow that list.
     */
    class ProductDetailPagerAdapter extends FragmentPagerAdapter {

        public ProductDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list_f.get(position);
        }

        @Override
        public int getCount() {
            return list_f.size();
        }
    }
}
