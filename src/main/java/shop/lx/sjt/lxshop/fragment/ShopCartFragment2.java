/*
 * Shows the user's shopping cart in a vertical list and keeps a running price total for the ticked
 * items. onCreateView binds the views. onActivityCreated builds the adapter and registers a
 * checkbox callback that recomputes the total and the shipping label. onResume reloads the cart
 * from the server each time and hands the rows to that adapter. Both the load and every checkbox
 * change copy the cart list into the static CostomFlag.list_p. The settle button reads that shared
 * list to choose between opening OrderDetail and showing a toast.
 */
package shop.lx.sjt.lxshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import shop.lx.sjt.lxshop.InterFace.ShopCartAdapterCall;
import shop.lx.sjt.lxshop.JSON_object.ShopCartList;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.OrderDetail;
import shop.lx.sjt.lxshop.adapter.ShopCart_RV_Adapter;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

public class ShopCartFragment2 extends Fragment implements View.OnClickListener {

    private TextView settle_accounts;
    private TextView shop_cart_all_price_tv;
    private TextView shop_cart_shipment_tv;
    private TextView shopcart_tv_null;
    private RecyclerView shopcart_rv;
    private ShopCart_RV_Adapter shopCart_rv_adapter;
    private Context context;
    /**
     * Sum of selected quantity × special price, plus any shipping charge; reset to 0 at the start
     * of every checkbox callback so totals never accumulate across calls.
     */
    private double total_price;
    /**
     * "#.00" always prints two decimals but drops a leading zero, so 0.5 would format as ".50".
     */
    private DecimalFormat df;
    private Gson gson;
    /**
     * Holds the last cart rows from the server; each response swaps in a new list rather than
     * filling this one.
     */
    private List<ShopCartList.DataBean.CartBean> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shopcartfragment2, container, false);
        settle_accounts = (TextView) view.findViewById(R.id.settle_accounts);
        shop_cart_all_price_tv = (TextView) view.findViewById(R.id.shop_cart_all_price_tv);
        shop_cart_shipment_tv = (TextView) view.findViewById(R.id.shop_cart_shipment_tv);
        shopcart_tv_null = (TextView) view.findViewById(R.id.shopcart_tv_null);
        shopcart_rv = (RecyclerView) view.findViewById(R.id.shopcart_rv);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        shopcart_rv.setLayoutManager(manager);
        settle_accounts.setOnClickListener(this);
        gson = new Gson();
        df = new DecimalFormat("#.00");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        list = new ArrayList<>();
        // Starts with no rows; data only arrives through UpData once the request started in
        // onResume answers.
        shopCart_rv_adapter = new ShopCart_RV_Adapter(context, null);
        shopcart_rv.setAdapter(shopCart_rv_adapter);
        shopCart_rv_adapter.setShopCartAdapterCall(new ShopCartAdapterCall() {
            @Override
            public void CheckBoxChanged(List<ShopCartList.DataBean.CartBean> list_p) {
                // Mirrors the adapter's current rows into the shared static so onClick sees the
                // latest selection state.
                CostomFlag.list_p = list_p;
                total_price = 0;
                for (int i = 0; i < list_p.size(); i++) {
                    if (list_p.get(i).getIsselect() == true) {
                        Log.i("CheckButton", "true==" + i);
                        Log.i("CheckButton", "num==" + list_p.get(i).getCart_goods_num());
                        Log.i("CheckButton", "price==" + list_p.get(i).getPrice());
                        // Quantity and specialprice are strings parsed on every change, so a
                        // non-numeric value throws here; e.g. num "2" at "15.5" adds 31.0.
                        total_price = total_price
                                + (Integer.parseInt(list_p.get(i).getCart_goods_num()))
                                * (Double.parseDouble(list_p.get(i).getSpecialprice()));
                    }
                }
                String total;
                // Orders below 69 are charged 10 for shipping
                if (total_price == 0) {
                    total = "0.00";
                    shop_cart_shipment_tv.setText("69元以上免运费");
                } else if (total_price != 0 && total_price < 69) {
                    // Example: a 31.0 subtotal becomes 41.0 and displays "￥41.00"; a 69.0 subtotal
                    // falls to the else branch and pays no shipping.
                    total_price += 10;
                    shop_cart_shipment_tv.setText("(含运费:10元)69元以上免运费");
                    total = df.format(total_price);
                } else {
                    shop_cart_shipment_tv.setText("(含运费:0元)");
                    total = df.format(total_price);
                }
                shop_cart_all_price_tv.setText("￥" + total);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        GetShopCartData();

    }

    /**
     * Fetches the cart for Constant.USER_ID; on failure only a log line is written, so the
     * previous rows stay on screen.
     */
    private void GetShopCartData() {
        MyOkHttpHelper.getInstance()
                .GetData("http://app.shop.example/api/cart/getCartList/" + Constant.USER_ID, null).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {
                Log.i("ShopCart", "Fail==list=" + message);
            }

            @Override
            public void onResponse(String message) {
                if (message != null) {
                    if (list != null) {
                        list.clear();
                    }
                    ShopCartList shopCartList = gson.fromJson(message, ShopCartList.class);
                    // Replaces the field with the parsed list, which may be null when the server
                    // returns no cart.
                    list = shopCartList.getData().getCart();
                    // Updates the shared static here too, so settling works even before any
                    // checkbox has changed.
                    CostomFlag.list_p = list;
                    // The empty-cart label shows for both a null and an empty list.
                    shopcart_tv_null.setVisibility(list == null || list.size() == 0 ? View.VISIBLE : View.GONE);
                    shopCart_rv_adapter.UpData(list);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settle_accounts:
                boolean isselect = false;
                // Settling needs at least one selected row; a null shared list counts as nothing
                // selected.
                if (CostomFlag.list_p != null) {
                    for (ShopCartList.DataBean.CartBean cartBean : CostomFlag.list_p) {
                        if (cartBean.getIsselect() == true) {
                            isselect = true;
                        }
                    }
                }
                if (isselect) {
                    MyMethod.toActivity(context, OrderDetail.class);
                } else {
                    MyMethod.showToast(context, "请选择结算商品");
                }

                break;
        }
    }
}
