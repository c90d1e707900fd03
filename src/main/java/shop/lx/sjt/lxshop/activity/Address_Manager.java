/*
 * Lists the current user's saved delivery addresses in a vertical RecyclerView and offers a button
 * to add a new one. Init binds the views and starts getAddressList. That method fetches the list
 * for Constant.USER_ID, parses it into AddressList and installs a fresh AddrManagerAdapter over
 * the returned entries. The add button starts Add_Updata_Address with no extras, so whether the
 * form adds or edits depends only on CostomFlag.Add_Updata_Address_Flag.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import shop.lx.sjt.lxshop.JSON_object.AddressList;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.AddrManagerAdapter;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

/**
 * 收货地址管理界面
 */
public class Address_Manager extends MyBaseActivity implements View.OnClickListener {

    private RecyclerView addr_manager_rv;
    private TextView addr_manager_add;
    private Context context;
    private Gson gson;
    private AddrManagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address__manager);
        context = this;
        // Init runs once per instance, so the list loads only when this activity is created, not
        // each time it comes back to the front.
        Init();
    }

    /**
     * 初始化
     */
    private void Init() {
        gson = new Gson();
        //收货地址列表
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        addr_manager_rv = (RecyclerView) findViewById(R.id.addr_manager_rv);
        addr_manager_rv.setLayoutManager(manager);
        addr_manager_add = (TextView) findViewById(R.id.addr_manager_add);
        addr_manager_add.setOnClickListener(this);
        // Called after the layout manager is attached, so the adapter set in the response can lay
        // out its rows at once.
        getAddressList();
    }

    @Override
    public void onClick(View view) {
        if (view == addr_manager_add) {
            // No addr_id or flag is passed here, so the form's mode comes from the shared static
            // flag.
            MyMethod.toActivity(context, Add_Updata_Address.class);
        }
    }

    /**
     * 获取收货地址
     */
    public void getAddressList() {
        String url = "http://app.shop.example/api/cart/getUserAddrList/" + Constant.USER_ID;
        MyOkHttpHelper.getInstance().GetData(url, null).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onResponse(String message) {
                // A null body leaves the list empty and no adapter is set.
                if (message != null) {
                    AddressList addresslist = gson.fromJson(message, AddressList.class);
                    // Each successful call builds a new adapter over the returned entries instead
                    // of updating the old one.
                    adapter = new AddrManagerAdapter(context, addresslist.getData().getAddr());
                    addr_manager_rv.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
