/*
 * Shows the user's bean count and their bean records. onCreate sets up the views and an empty
 * CommissionAdapter in Init. It then calls GetList, which GETs the records for Constant.USER_ID.
 * The Gson-parsed reply fills the adapter and the count label.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.lx.sjt.lxshop.JSON_object.Commission;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.CommissionAdapter;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

public class MyGreenBean extends MyBaseActivity
{

    private Context context;
    private TextView lvdou_help;
    private TextView lvdou_num;
    private ListView lvdou_lv;
    private CommissionAdapter adapter;
    /**
     * One Gson instance is made in onCreate and reused by the response callback.
     */
    private Gson gson;

    private List<Commission.DataBean.RecordsBean> list_com;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_green_bean);
        context=this;
        gson=new Gson();
        // Init must come before GetList, because the response callback writes to adapter and
        // lvdou_num, which Init assigns.
        Init();
        GetList();
    }

    /**
     * Asks for the current user's bean records with a GET; the answer fills the count and the
     * list, a failure leaves the screen unchanged.
     */
    private void GetList()
    {

        Map<String,String>map=new HashMap<>();
        map.put("user_id", Constant.USER_ID);
        MyOkHttpHelper.getInstance().GetData("http://app.shop.example/api/user/getbeansrecord", map)
                .excute(new MyOkHttpHelper.OkCallBack() {
                    @Override
                    public void onFailure(String message)
                    {

                    }

                    @Override
                    public void onResponse(String message)
                    {
                        // The body is handed to Gson without a null check, unlike the other
                        // screens.
                        Commission com = gson.fromJson(message, Commission.class);
                        // When data is null, nothing changes. The count and the list keep what
                        // they showed before.
                        if (com.getData() != null)
                        {
                            list_com = com.getData().getRecords();
                            // UpData gets the records list as parsed. The adapter was created with
                            // null and is filled only here.
                            adapter.UpData(list_com);
                            lvdou_num.setText(com.getData().getTotalbeans());
                        }
                    }
                });
    }

    private void Init()
    {
        lvdou_help= (TextView) findViewById(R.id.lvdou_help);
        lvdou_num= (TextView) findViewById(R.id.lvdou_num);
        lvdou_lv= (ListView) findViewById(R.id.lvdou_lv);
        // The adapter starts with null data, so the list shows nothing until the first reply
        // reaches UpData.
        adapter=new CommissionAdapter(context,null);
        lvdou_lv.setAdapter(adapter);
    }
}
