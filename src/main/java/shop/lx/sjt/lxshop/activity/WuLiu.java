/*
 * Shows the delivery tracking for one order. The order id comes from the intent and appears in the
 * header. Every onResume posts the id to the express-status endpoint. The reply fills the waybill
 * number, carrier code and a list of tracking steps, or a waiting-for-shipment text when no
 * waybill exists. Init runs in onCreate, so the views are bound before any reply arrives.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import shop.lx.sjt.lxshop.JSON_object.WuLiuObject;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.WuLiuAdapter;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.base.MyTitleView;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

public class WuLiu extends MyBaseActivity {

    private MyTitleView wuliu_title;
    private TextView dingdanhao;
    private TextView yundanhao;
    private ListView wuliu_lv;

    private Context context;
    private String order_id;
    private WuLiuAdapter wuLiuAdapter;
    private TextView kuaidi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WuLiu","onCreate");
        setContentView(R.layout.activity_wu_liu);
        context = this;
        // If the extra is absent this is null and the header reads "订单号:null".
        order_id = getIntent().getStringExtra("order_id");
        Log.i("WuLiu", "order_id===" + order_id);
        Init();
    }

    private void Init() {
        wuliu_title = (MyTitleView) findViewById(R.id.wuliu_title);
        yundanhao = (TextView) findViewById(R.id.yundanhao);
        dingdanhao = (TextView) findViewById(R.id.dingdanhao);
        kuaidi = (TextView) findViewById(R.id.kuaidi);
        wuliu_lv = (ListView) findViewById(R.id.wuliu_lv);
        dingdanhao.setText("订单号:" + order_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("WuLiu","onResume");

        // Requested on each resume, so coming back to the screen refreshes the tracking.
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        MyOkHttpHelper.getInstance().PostData("http://app.shop.example/api/expressStatus", map).excute(
                new MyOkHttpHelper.OkCallBack() {
                    @Override
                    public void onFailure(String message) {
                        Log.i("WuLiu", "message==" + message);
                    }

                    @Override
                    public void onResponse(String message) {
                        Log.i("WuLiu", "message==" + message);
                        try {
                            if (message != null) {
                                Gson gson = new Gson();
                                WuLiuObject wuLiuObject = gson.fromJson(message, WuLiuObject.class);
                                // A null anywhere in this getter chain throws. The catch below
                                // swallows it and leaves the views as they were.
                                String yundan = wuLiuObject.getData().getResult().getLogisticCode();
                                String kuaidi = wuLiuObject.getData().getResult().getShipperCode();
                                // No waybill number means the order has not shipped, so no trace
                                // list is set.
                                if (yundan == null) {
                                    yundanhao.setText("等待卖家发货");
                                } else {
                                    yundanhao.setText("运单号:" + yundan);
                                    // The WuLiu.this prefix is needed because the local String
                                    // kuaidi hides the TextView field of the same name.
                                    WuLiu.this.kuaidi.setText(kuaidi);
                                    //显示物流轨迹列表
                                    wuLiuAdapter = new WuLiuAdapter(context, wuLiuObject.getData().getResult().getTraces());
                                    wuliu_lv.setAdapter(wuLiuAdapter);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }
}
