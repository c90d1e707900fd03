/*
 * Full-page vertical list of the cart lines currently marked selected in the shared
 * CostomFlag.list_p; unlike OrderDetail, it rebuilds the list on every resume, so it reflects
 * selection changes made before returning.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.ShopCartList;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.OrderListAdapter;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.config.CostomFlag;

/*
*功能描述：订单商品列表
*/public class OrderProductList extends MyBaseActivity {
    private      RecyclerView order_list_rv;
    private Context          context;
    private List<ShopCartList.DataBean.CartBean> list_c;
    private OrderListAdapter orderListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_product_list);
        context= this;
        list_c =  new ArrayList<>();
        order_list_rv = (RecyclerView) findViewById(R.id.order_list_rv);
        order_list_rv.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));

        // Starts with no data; onResume supplies the list through UpData.
        orderListAdapter = new OrderListAdapter(context,null);
        order_list_rv.setAdapter(orderListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so returning to the screen does not append the same lines again.
        list_c.clear();
        if(CostomFlag.list_p != null && CostomFlag.list_p .size() != 0){
            for(int i=0;i<CostomFlag.list_p .size();i++){
                if(CostomFlag.list_p.get(i).getIsselect()){
                    list_c.add( CostomFlag.list_p.get(i));
                }
            }
        }
        orderListAdapter.UpData(list_c );
    }
}
