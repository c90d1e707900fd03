/*
 * Shows the user's commission totals and their commission records, with rows that open the bill,
 * team and promotion screens. onCreate fills the totals from shared Constant values through Init.
 * onStart posts the user id to the commission-list endpoint each time the screen becomes visible.
 * When the reply's msg is "success", it parses the reply with Gson into a new PromotionAdapter and
 * shows the record header; otherwise it hides that header. onClick maps each of the three rows to
 * its activity.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.JSON_object.CommissionList;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.PromotionAdapter;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

public class MyCommission extends MyBaseActivity implements View.OnClickListener
{

    private Context context;
    private TextView my_commission_tv;
    private TextView yongjin_keyong;
    private TextView yongjin_wait;
    private TextView fenyong_record;

    private PromotionAdapter promotionAdapter;
    private ListView promotion_list;
    /**
     * Replaced as a whole by each successful reply. It stays null until the first one arrives.
     */
    private List<CommissionList.DataBean.ComBean> list;

    private RelativeLayout myBill;
    private RelativeLayout myTeam;
    private RelativeLayout promotionMoney;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commission);
        context = this;
        Init();


    }

    @Override
    protected void onStart()
    {
        // Runs on every start, not just on creation, so coming back from another screen reloads
        // the record list.
        super.onStart();
        Map<String, String> map = new HashMap<>();
        map.put("user_id", Constant.USER_ID);
        MyOkHttpHelper.getInstance().PostData("http://app.shop.example/api/commissionlist", map)
                .excute(new MyOkHttpHelper.OkCallBack() {
                    @Override
                    public void onFailure(String message)
                    {
                        Log.i("FenYong", "yongjin===fail===" + message);
                    }

                    @Override
                    public void onResponse(String message)
                    {
                        Log.i("FenYong", "yongjin===success===" + message);
                        // A null body skips all parsing, and the list and header stay as they
                        // were.
                        if (message != null) {
                            try {
                                Gson gson = new Gson();
                                JSONObject obj = new JSONObject(message);
                                String msg = obj.getString("msg");
                                // Only the exact string "success" counts as success. Any other msg
                                // hides the header and leaves the old adapter in place. A missing
                                // msg key throws a JSONException, which is caught below.
                                if (msg.equals("success")) {
                                    // The same body is parsed twice: first as a JSONObject to read
                                    // msg, then with Gson into CommissionList.
                                    CommissionList commissionList = gson.fromJson(message, CommissionList.class);
                                    list = commissionList.getData().getCom();
                                    // A new adapter is built on each response rather than updating
                                    // the old one.
                                    promotionAdapter = new PromotionAdapter(context, list);
                                    promotion_list.setAdapter(promotionAdapter);

                                    fenyong_record.setVisibility(View.VISIBLE);
                                } else {
                                    fenyong_record.setVisibility(View.GONE);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                    }
                });


    }

    private void Init()
    {
        my_commission_tv = (TextView) findViewById(R.id.my_commission_tv);

        yongjin_keyong = (TextView) findViewById(R.id.yongjin_keyong);
        yongjin_wait = (TextView) findViewById(R.id.yongjin_wait);
        fenyong_record = (TextView) findViewById(R.id.fenyong_record);
        promotion_list = (ListView) findViewById(R.id.promotion_list);

        // These two labels take the raw Constant strings as they are. Only the total below is
        // guarded against null.
        yongjin_keyong.setText(Constant.Commission+"元");
        yongjin_wait.setText(Constant.Commission_Free+"元");

        // The total is set only when both values are non-null. Both must also be numeric, since
        // parseDouble throws on anything else. For example, "12.5" and "7.5" show "20.0元".
        if (Constant.Commission != null && Constant.Commission_Free != null)
            my_commission_tv.setText((Double.parseDouble(Constant.Commission) +
                    Double.parseDouble(Constant.Commission_Free))  +"元");


        myBill = (RelativeLayout) findViewById(R.id.myBill);
        myTeam = (RelativeLayout) findViewById(R.id.myTeam);
        promotionMoney = (RelativeLayout) findViewById(R.id.promotionMoney);

        myBill.setOnClickListener(this);
        myTeam.setOnClickListener(this);
        promotionMoney.setOnClickListener(this);


    }

    @Override
    public void onClick(View v)
    {
        // Each row id opens its own screen through MyMethod.toActivity. Any other id does nothing.
        switch (v.getId()) {
            case R.id.myBill://我的账单
                MyMethod.toActivity(context, MyBill.class);
                break;
            case R.id.myTeam://我的团队
                MyMethod.toActivity(context, MyTeam.class);
                break;
            case R.id.promotionMoney://推广奖励
                MyMethod.toActivity(context, Promotion.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
