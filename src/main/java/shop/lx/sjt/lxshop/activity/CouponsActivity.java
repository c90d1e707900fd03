/*
 * Lets the user pick a coupon for the current order, or redeem a new one by code. Each time the
 * screen comes into view, getCouponsList asks the server for the user's coupons and hands them to
 * the list adapter. The same list is kept in a field, so a clicked position maps to the coupon
 * shown there. Tapping a coupon parses a spend threshold from its name and checks it against
 * Constant.total_price; if the total is enough, the coupon's tid, name and face price go back with
 * result code 100 and the screen closes. Redeeming sends the typed code to the server, shows the
 * reply text and reloads the list.
 */
package shop.lx.sjt.lxshop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.JSON_object.Coupons_Bean;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.CouponsItemAdapter;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

public class CouponsActivity extends MyBaseActivity implements View.OnClickListener {
    private Context context;
    private EditText coupon_et;
    private TextView coupon_tv;
    private ListView coupon_lv;
    /**
     * Holds the list last given to the adapter, so a clicked position indexes the coupon shown in
     * that row; getCouponsList replaces it with each reply and may set it to null.
     */
    private List<Coupons_Bean.DataBean> list;
    private CouponsItemAdapter couponsAdapter;
    private Dialog dialog;
    private RelativeLayout coupons_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        context = this;
        Init();
    }

    private void Init() {
        dialog = MyMethod.createLoadingDialog(context);
        coupon_et = findViewById(R.id.coupon_et);
        coupon_tv = findViewById(R.id.coupon_tv);
        coupon_lv = findViewById(R.id.coupon_lv);
        coupons_rl = findViewById(R.id.coupons_rl);
        coupon_tv.setOnClickListener(this);
        coupons_rl.setOnClickListener(this);
        list = new ArrayList<>();
        // No data is passed at first; getCouponsList supplies the coupons later through UpDate.
        couponsAdapter = new CouponsItemAdapter(context, null);
        coupon_lv.setAdapter(couponsAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs in onStart, the coupons are fetched again whenever the screen comes
        // back into view, not only when it is created.
        getCouponsList();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set again on each resume, and each new one replaces the last.
        coupon_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("CouponsActivity", "点击条目" + position);
                String name = list.get(position).getFtypename();
                //截取优惠券使用条件
                int one = name.indexOf("满");
                int two = name.indexOf("减");
                // A name with 满 before 减 holds the threshold between them; "满100减20" yields
                // "100", giving a price of 100.0. Any other name has no threshold.
                double price = one >= 0 && two > one ? Double.parseDouble(name.substring(one + 1, two)) : 0;
                //判断金额是否满足优惠券使用条件
                if (Constant.total_price < price) {
                    Log.i("CouponsActivity", "金额不满足使用条件");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("tid", list.get(position).getTid());
                    intent.putExtra("name", list.get(position).getFtypename());
                    intent.putExtra("face_price", list.get(position).getFace_price());
                    // Result code 100 carries the chosen coupon's tid, name and face_price back to
                    // the activity that started this one.
                    setResult(100, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only coupon_tv has a case, so a click on coupons_rl matches none and does nothing here.
        switch (v.getId()) {
            case R.id.coupon_tv:
                getCoupons();
                break;
        }
    }

    private void getCoupons() {
        String word = coupon_et.getText().toString();
        // An empty code never reaches the server; the else branch asks the user to enter one
        // instead.
        if (word != null && word.length() != 0) {
            // The loading dialog is dismissed in both callbacks, so it closes whether the request
            // fails or succeeds.
            dialog.show();
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("words", word);
            paramsMap.put("user_id", Constant.USER_ID);
            MyOkHttpHelper.getInstance().GetData("http://app.shop.example/api/favourable/getfav", paramsMap).excute(new MyOkHttpHelper.OkCallBack() {
                @Override
                public void onFailure(String message) {
                    dialog.dismiss();
                }

                @Override
                public void onResponse(String message) {
                    dialog.dismiss();
                    Log.i("CouponsActivity", "youhuiquan========" + message);
                    try {
                        JSONObject object = new JSONObject(message);
                        JSONObject data = object.getJSONObject("data");
                        String error = data.getString("error");
                        // The server's data.error text is shown as the outcome, and the coupon
                        // list is fetched again so a redeemed coupon shows at once.
                        MyMethod.showToast(context, error);
                        getCouponsList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            MyMethod.showToast(context, "请输入优惠码");
        }

    }

    private void getCouponsList() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", Constant.USER_ID);
        MyOkHttpHelper.getInstance().GetData("http://app.shop.example/api/favourable/getallfavourable", paramsMap).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onResponse(String message) {
                // The reply's data field decides the case. An object holding an error key means
                // there are no coupons, so the field and the adapter are both set to null. An
                // object without that key leaves the list as it was.
                try {
                    JSONObject obj = new JSONObject(message);
                    JSONObject data = obj.getJSONObject("data");
                    Iterator<String> itt = data.keys();
                    while (itt.hasNext()) {
                        String key = itt.next();
                        if (key.equals("error")) {
                            list = null;
                            couponsAdapter.UpDate(list);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // "data" is not an object, so the response holds the coupon list
                    Gson gson = new Gson();
                    // Gson reads the whole reply into Coupons_Bean, and its data array becomes
                    // both the field list and the adapter's content.
                    Coupons_Bean coupons_bean = gson.fromJson(message, Coupons_Bean.class);
                    list = coupons_bean.getData();
                    couponsAdapter.UpDate(list);
                }
            }
        });
    }
}
