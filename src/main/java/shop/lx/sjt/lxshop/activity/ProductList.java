/*
 * Lists the products of one category, named by the "cat_id" intent extra, in a vertical
 * RecyclerView. The request is sent only when that extra is present. The first response creates
 * the adapter, and later responses pass their list to UpData with false.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.lx.sjt.lxshop.JSON_object.ProductListBean;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.ProductListAdapter;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

public class ProductList extends MyBaseActivity {

    private Context context;
    private RecyclerView product_list_rv;
    private String cat_id;
    private List<ProductListBean.DataBean.ProductBean> list_p;
    private ProductListAdapter product_list_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        context = this;
        // Without a cat_id no request is made, so the RecyclerView never gets an adapter.
        cat_id = getIntent().getStringExtra("cat_id");
        if(cat_id!=null){
            getListData();
        }
        Init();
    }

    private void Init() {
        product_list_rv = (RecyclerView) findViewById(R.id.product_list_rv);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Init sets the layout manager right after the request starts. The callback is what
        // attaches the adapter.
        product_list_rv.setLayoutManager(manager);
    }

    public void getListData() {
        Map<String, String> map = new HashMap<>();
        map.put("cat_id", cat_id);
        MyOkHttpHelper.getInstance().GetData("http://app.shop.example/api/getProducts", map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {
                Log.i("ProductList", "Fail == " + message);
            }

            @Override
            public void onResponse(String message) {
                Gson gson = new Gson();
                if (message != null) {
                    ProductListBean productListBean = gson.fromJson(message, ProductListBean.class);
                    // If message is null, list_p keeps its earlier value, which is null on the
                    // first response, and the code below still creates or updates the adapter with
                    // it.
                    list_p = productListBean.getData().getProduct();
                }
                // The adapter is created once and reused. Later responses replace its data through
                // UpData instead of creating a new adapter.
                if (product_list_adapter == null) {
                    product_list_adapter = new ProductListAdapter(context, list_p);
                    product_list_rv.setAdapter(product_list_adapter);
                } else {
                    product_list_adapter.UpData(list_p, false);
                }
            }
        });

    }

}
