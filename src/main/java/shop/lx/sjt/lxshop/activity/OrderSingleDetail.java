/*
 * Shows one order fetched from the server and lets the user act on it. Init reads the order id
 * from the intent and binds the views; onResume then calls getOrderInfo, which fills the text
 * fields and turns the server status into the labels on order_state and order_pay_tv. onClick
 * chooses what to do by comparing those labels with fixed strings, so the labels set in
 * getOrderInfo act as the screen's state. ShouHuo posts a receipt confirmation and, when the
 * server answers "success", changes the status label.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.JSON_object.OrderDetail;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.OrderAdapter2;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.base.MyTitleView;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.costomview.AddressDefault;
import shop.lx.sjt.lxshop.costomview.MyListView;
import shop.lx.sjt.lxshop.popupwindow.ZhiFuPopup;
import shop.lx.sjt.lxshop.qrcode.DisplayUtil;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

public class OrderSingleDetail extends MyBaseActivity implements View.OnClickListener {

    private MyTitleView order_detail_title;
    private AddressDefault order_address;
    private MyListView order_list;
    private TextView order_id_num;
    private TextView order_state;
    private TextView order_shop_name;
    private TextView order_price;
    private TextView order_yunfei_price;
    private TextView order_pay_num;
    private TextView order_time;
    private TextView order_pay_wuliu;
    private TextView order_pay_tv;
    private Context context;
    /**
     * Comes from the "order_id" intent extra. It is sent with both requests and passed on to the
     * logistics, payment and review screens.
     */
    private String order_id;
    /**
     * Created with no data in Init and given the order's item list by each getOrderInfo response.
     */
    private OrderAdapter2 orderAdapter2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_single_detail);
        context = this;
        Init();
    }

    private void Init() {
        // Read in Init, which onCreate runs before onResume, so the id is set before getOrderInfo
        // first sends it.
        order_id = getIntent().getStringExtra("order_id");
        order_detail_title = (MyTitleView) findViewById(R.id.order_detail_title);
        order_address = (AddressDefault) findViewById(R.id.order_address);
        order_list = (MyListView) findViewById(R.id.order_list);
        order_id_num = (TextView) findViewById(R.id.order_id_num);
        order_state = (TextView) findViewById(R.id.order_state);
        order_shop_name = (TextView) findViewById(R.id.order_shop_name);
        order_price = (TextView) findViewById(R.id.order_price);
        order_yunfei_price = (TextView) findViewById(R.id.order_yunfei_price);
        order_pay_num = (TextView) findViewById(R.id.order_pay_num);
        order_time = (TextView) findViewById(R.id.order_time);
        order_pay_tv = (TextView) findViewById(R.id.order_pay_tv);
        order_pay_wuliu = (TextView) findViewById(R.id.order_pay_wuliu);
        // Each of these three views checks its own current text when clicked, so a tap does
        // nothing until a matching label has been set.
        order_pay_tv.setOnClickListener(this);
        order_pay_wuliu.setOnClickListener(this);
        order_state.setOnClickListener(this);

        orderAdapter2 = new OrderAdapter2(context, null);
        order_list.setAdapter(orderAdapter2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_pay_tv:
                // The button's action depends on the text set from the order status
                if (order_pay_tv.getText().toString().equals("查看物流")) {
                    MyMethod.toActivity(context, WuLiu.class, new String[]{"order_id"}, new String[]{order_id});
                } else if (order_pay_tv.getText().toString().equals("去支付")) {
                    // The popup is as wide as the screen and a third of its height, and it is
                    // anchored to the bottom of the screen. For example, a 1080×1920 px screen
                    // gives a 1080×640 popup.
                    ZhiFuPopup zhiFuPopup = new ZhiFuPopup(context, DisplayUtil.screenWidthPx, (DisplayUtil.screenhightPx / 3),order_id);
                    zhiFuPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else if (order_pay_tv.getText().toString().equals("去评价")) {
                    MyMethod.toActivity(context, Comment.class, new String[]{"order_id"}, new String[]{order_id});
                }
                break;
            case R.id.order_state:
                // order_state shows "确认收货" only after a "send" status, so receipt can be confirmed
                // from here only for shipped orders.
                if (order_state.getText().toString().equals("确认收货")) {
                    ShouHuo();
                }
                break;
            case R.id.order_pay_wuliu:
                // Nothing in this class changes this view's text, so whether this branch runs
                // depends only on the text it starts with.
                if (order_pay_wuliu.getText().toString().equals("确认收货")) {
                    ShouHuo();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches every time the screen resumes, including on return from the logistics or
        // review screens, so the labels follow the latest server status.
        getOrderInfo();

    }

    private void getOrderInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("user_id", Constant.USER_ID);
        // GET with order_id and user_id. Failures are ignored, so the previous labels stay on
        // screen.
        MyOkHttpHelper.getInstance().GetData("http://app.shop.example//api/order/getOrder", map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onResponse(String message) {
                if (message != null) {
                    Gson gson = new Gson();
                    // Only the first element of data fills the header fields, while the whole list
                    // goes to the adapter.
                    OrderDetail orderDetail = gson.fromJson(message, OrderDetail.class);
                    List<OrderDetail.DataBean> beanList = orderDetail.getData();
                    order_id_num.setText(beanList.get(0).getOrder_id());
                    String status = beanList.get(0).getStatus();
                    // The order_pay_tv text set here is what onClick compares against. Any status
                    // other than these four leaves both labels unchanged.
                    if (status.equals("active")) {
                        order_state.setText("等待付款");
                        order_pay_tv.setText("去支付");
                    } else if (status.equals("wait")) {
                        order_state.setText("等待发货");
                        order_pay_tv.setText("查看物流");
                    } else if (status.equals("send")) {
                        order_state.setText("确认收货");
                        // Only the "send" status sets this background, and nothing here clears it.
                        order_state.setBackgroundResource(R.drawable.pay);
                        order_pay_tv.setText("查看物流");
                    } else if (status.equals("finish")) {
                        order_state.setText("已收货");
                        order_pay_tv.setText("去评价");
                    }
                    order_address.setItem_address(beanList.get(0).getShip_addr());
                    order_price.setText("¥ " + beanList.get(0).getCost_item());
                    order_yunfei_price.setText("¥ " + beanList.get(0).getCost_freight());
                    order_pay_num.setText("¥ " + beanList.get(0).getTotal_amount());
                    // The pattern puts a hyphen between hours and minutes. For example, 14:05 on 3
                    // March 2020 shows as "2020-03-03 14-05".
                    order_time.setText(MyMethod.getDateTimeByMillisecond(beanList.get(0).getOrdertime(), "yyyy-MM-dd HH-mm"));
                    orderAdapter2.UpData(beanList);
                }
            }
        });
    }

    private void ShouHuo() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", Constant.USER_ID);
        map.put("order_id", order_id);
        // POST with user_id and order_id. A failure leaves the screen unchanged.
        MyOkHttpHelper.getInstance().PostData("http://app.shop.example/api/agreeReceives", map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onResponse(String message) {
                Log.i("PayOrderAdapter", "message==shouhuo==" + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // After this the label no longer equals "确认收货", so tapping order_state cannot
                    // send a second confirmation. order_pay_tv keeps its text until the next
                    // getOrderInfo.
                    if (jsonObject.getString("msg").equals("success")) {
                        order_state.setText("已收货");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
