/*
 * Lists the products of one order that have not been commented on yet. onCreate sets up a vertical
 * RecyclerView with an empty CommentAdapter and reads order_id from the intent. Each onResume
 * resets the Gson and list fields and, when order_id is non-empty, calls PingLun. PingLun fetches
 * the order, keeps only entries whose getCommented() is 0 and hands them to commentAdapter.UpData.
 * Because the fetch runs on every resume, returning to this screen refreshes the list.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.lx.sjt.lxshop.JSON_object.OrderDetail;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.CommentAdapter;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

/**
 * 评论界面
 */
public class Comment extends MyBaseActivity {


    private Context context;
    private CommentAdapter commentAdapter;
    private RecyclerView comment_rv;
    private Gson gson;
    private List<OrderDetail.DataBean> list;
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        context = this;
        comment_rv = (RecyclerView) findViewById(R.id.comment_rv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        comment_rv.setLayoutManager(linearLayoutManager);
        order_id = getIntent().getStringExtra("order_id");
        // Attached with null data so the RecyclerView already has an adapter before the
        // asynchronous response calls UpData.
        commentAdapter = new CommentAdapter(context, null);
        comment_rv.setAdapter(commentAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        gson = new Gson();
        list = new ArrayList<>();
        // A null or empty order id shows a toast and sends no request.
        if (order_id != null && order_id.length() != 0) {
            PingLun();
        } else {
            MyMethod.showToast(context, "订单号为空");
        }
    }

    /**
     * 去评论
     */
    private void PingLun() {
        String url = "http://app.shop.example//api/order/getOrder";
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("user_id", Constant.USER_ID);
        // The order id and user id go as request parameters, not path segments.
        MyOkHttpHelper.getInstance().GetData(url, map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onResponse(String message) {
                Log.i("Comment", "message===" + message);
                if (message != null) {
                    OrderDetail orderDetail = gson.fromJson(message, OrderDetail.class);
                    // The field is replaced by the server's entries; the filtered rows go into
                    // list_d.
                    list = orderDetail.getData();
                    List<OrderDetail.DataBean> list_d = new ArrayList<>();
                    // A null or empty order skips UpData, so the adapter keeps whatever it showed
                    // before.
                    if (list != null && list.size() != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            Log.i("Comment", "i===" + i);
                            int pinglun = list.get(i).getCommented();
                            Log.i("Comment", "pinglun===" + pinglun);
                            // Only entries with commented equal to 0 are kept. For example, three
                            // items flagged 0, 1, 0 give two rows.
                            if (pinglun == 0) {
                                Log.i("Comment", "product_id===" + list.get(i).getProduct_id());
                                list_d.add(list.get(i));
                            }
                        }
                        // This logs the unfiltered count, not the number of rows passed to the
                        // adapter.
                        Log.i("Comment", "list===" + list.size());
                        commentAdapter.UpData(list_d);
                    }
                }
            }
        });
    }
}
