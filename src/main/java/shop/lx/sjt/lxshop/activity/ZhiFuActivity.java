/*
 * On creation the screen loads the order's amount and status from the back end. Tapping the pay
 * view builds an Alipay order string from the id and that amount, then runs the SDK on a worker
 * thread. A 9000 result posts to the pay endpoint, whose msg decides the final text. Any other
 * result only changes the status line.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.JSON_object.OrderDetail;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

/**
 * Pays the order "order_id" with Alipay. Only resultStatus "9000" counts as paid; only then is the back end told.
 */
public class ZhiFuActivity extends MyBaseActivity {
    private Context context;
    private TextView zhifu_order, zhifu_amount, zhifu_state, zhifu_pay;
    private String order_id;
    /**
     * Filled only by getOrder's response, so Pay sends whatever value this holds at the moment of
     * the tap.
     */
    private String total_amount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_fu);
        context = this;
        // order_id comes from the launching Intent and is used in both requests and in the Alipay
        // string.
        order_id = getIntent().getStringExtra("order_id");
        zhifu_order = findViewById(R.id.zhifu_order);
        zhifu_amount = findViewById(R.id.zhifu_amount);
        zhifu_state = findViewById(R.id.zhifu_state);
        zhifu_pay = findViewById(R.id.zhifu_pay);
        zhifu_order.setText("订单号：" + order_id);
        zhifu_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pay();
            }
        });
        // The click listener is already set before this call, so a tap can arrive before the
        // amount has loaded.
        getOrder();
    }

    private void getOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("user_id", Constant.USER_ID);
        MyOkHttpHelper.getInstance().GetData("http://app.shop.example//api/order/getOrder", map).excute(new MyOkHttpHelper.OkCallBack() {
            // A failed load leaves the amount and status lines unset.
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onResponse(String message) {
                if (message != null) {
                    List<OrderDetail.DataBean> beanList = new Gson().fromJson(message, OrderDetail.class).getData();
                    // Assumes data holds at least one line; element 0 supplies both the total and
                    // the status.
                    total_amount = beanList.get(0).getTotal_amount();
                    zhifu_amount.setText("应付金额：¥ " + total_amount);
                    zhifu_state.setText(beanList.get(0).getStatus().equals("active") ? "等待付款" : "已付款");
                }
            }
        });
    }

    /**
     * PayTask blocks, so it runs off the main thread; the outcome is shown on the main thread.
     */
    private void Pay() {
        // Example: order_id A1 and total 10.00 give out_trade_no=A1&total_amount=10.00&subject=A1,
        // with the order id doubling as the subject.
        final String orderInfo = "out_trade_no=" + order_id + "&total_amount=" + total_amount + "&subject=" + order_id;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(ZhiFuActivity.this).payV2(orderInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String status = result.get("resultStatus");
                        Log.i("ZhiFu", "result=" + result);
                        if ("9000".equals(status)) {
                            Paid();
                        } else {
                            // 6001 shows as cancelled, and every other status apart from 9000
                            // shows as failed.
                            zhifu_state.setText("6001".equals(status) ? "支付已取消" : "支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    private void Paid() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("user_id", Constant.USER_ID);
        // This runs only after the SDK has reported 9000. A network failure here shows that
        // submitting the result failed, even though the SDK has already reported success.
        MyOkHttpHelper.getInstance().PostData("http://app.shop.example/api/order/pay", map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {
                zhifu_state.setText("支付结果提交失败");
            }

            @Override
            public void onResponse(String message) {
                try {
                    // A msg of success shows the paid text, and any other msg is shown as it is. A
                    // reply that is not JSON or lacks msg only prints the exception and leaves the
                    // status line unchanged.
                    String msg = new JSONObject(message).getString("msg");
                    zhifu_state.setText(msg.equals("success") ? "支付成功" : msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
