/*
 * Lists a user's orders. Each row shows a status label, an action button whose text depends on the
 * status, the item count, the total, and a horizontal strip of product thumbnails fed to its own
 * ImageRVAdapter. Binding stores the row position in the holder, and the listeners created once
 * per holder read that position back to get the order id. A tap on the row or on a thumbnail opens
 * the order detail. The action button opens payment, logistics or comment according to its current
 * text, and the label confirms receipt when it reads "确认收货". The delete button asks the server to
 * remove the order. A successful receipt is passed to the PayOrderAdapterCall, while a successful
 * delete removes the row locally.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.InterFace.ImageRVAdapterCall;
import shop.lx.sjt.lxshop.InterFace.PayOrderAdapterCall;
import shop.lx.sjt.lxshop.JSON_object.OrderObject;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.Comment;
import shop.lx.sjt.lxshop.activity.OrderSingleDetail;
import shop.lx.sjt.lxshop.activity.WuLiu;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.popupwindow.ZhiFuPopup;
import shop.lx.sjt.lxshop.qrcode.DisplayUtil;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

public class PayOrderAdapter extends RecyclerView.Adapter<PayOrderAdapter.PayOrderViewHolder>{
    private LayoutInflater layoutInflater;
    private Context context;
    private List<OrderObject.DataBeanX.DataBean> list;
    private List<OrderObject.DataBeanX.DataBean.ProductBean> list_p;
    private PayOrderAdapterCall payOrderAdapterCall;
    /**
     * ShouHuo calls this callback directly after the server answers, so it must be set before any
     * receipt can be confirmed.
     */
    public void setPayOrderAdapterCall(PayOrderAdapterCall payOrderAdapterCall) {
        this.payOrderAdapterCall = payOrderAdapterCall;
    }

    /**
     * Swaps the list and redraws every row; delete calls this after removing an entry, so that all
     * positions shift.
     */
    public void UpData(List<OrderObject.DataBeanX.DataBean> list){
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * Swaps the list but redraws only the row at position, for callers that changed a single
     * order.
     */
    public void UpData(List<OrderObject.DataBeanX.DataBean> list,int position){
        this.list = list;
        notifyItemChanged(position);
    }
    public PayOrderAdapter(Context context, List<OrderObject.DataBeanX.DataBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public PayOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.pay_order_view,parent,false);
        AutoUtils.autoSize(v);
        return new PayOrderViewHolder(v);
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onBindViewHolder(PayOrderViewHolder holder, final int position) {
        holder.position = position;
        String status = list.get(position).getStatus();
        // pinglun is true when at least one product in the order has commented equal to "0". For
        // example, products with "1" and "0" give true, so a finished order shows "去评价". It only
        // matters in the "finish" branch.
        boolean pinglun = false;
        List<OrderObject.DataBeanX.DataBean.ProductBean> list_p = list.get(position).getProduct();
        if (list_p != null && list_p.size() !=0 ){
            int size = list_p.size();
            for (int i = 0;i<size;i++){
                if (list_p.get(i).getCommented().equals("0")){
                    pinglun = true;
                }
            }
        }

        // Only 确认收货 has the highlight, so a reused row drops the one it showed before.
        holder.pay_status.setBackgroundResource(0);
        // Maps each status to the label and button text. Any status other than the four listed
        // falls to the last branch. The click listeners compare the shown texts, so a string
        // changed here must be changed there as well.
        if (status.equals("active")){
            holder.pay_status.setText("等待付款");
            holder.pay_tv.setText("去支付");
        }else if (status.equals("wait")){
            holder.pay_status.setText("等待发货");
            holder.pay_tv.setText("查看物流");
        }else if (status.equals("send")){
            holder.pay_status.setText("确认收货");
            holder.pay_status.setBackgroundResource(R.drawable.pay);
            holder.pay_tv.setText("查看物流");
        }else if (status.equals("finish")){
            holder.pay_status.setText("已收货");
            if (pinglun){
                holder.pay_tv.setText("去评价");
            }else{
                holder.pay_tv.setText("已评价");
            }
        }else{
            holder.pay_status.setText("等待收货");
            holder.pay_tv.setText("查看物流");
        }

        // Count and total are shown as the server sent them, with no formatting.
        holder.pay_num.setText("共"+list.get(position).getProduct_num()+"件商品");
        holder.pay_price.setText("￥:"+list.get(position).getTotal_amount());
        List<OrderObject.DataBeanX.DataBean.ProductBean> list_product =  list.get(position).getProduct();
        List<String> imgList = new ArrayList<>();
        // The null check in the loop condition makes a missing product list give an empty
        // thumbnail strip.
        for (int i=0;list_product != null && i<list_product.size();i++){
            imgList.add(list_product.get(i).getThumbnail_pic());
        }
        // A fresh horizontal layout manager is set on each bind, so the thumbnails scroll
        // sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.pay_product_rv.setLayoutManager(linearLayoutManager);
        // Fills the holder's own image adapter with this order's thumbnails, replacing those of
        // any order the recycled row showed before.
        holder.imageRVAdapter.UpData(imgList,0,0);

    }
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

     class PayOrderViewHolder extends RecyclerView.ViewHolder{
        RecyclerView pay_product_rv;
        TextView pay_dianming,pay_status,pay_price,pay_num,pay_tv;
        RelativeLayout order_item_view;
        Button pay_delete;
        /**
         * Set in onBindViewHolder and read by every listener below to find the current order.
         */
        int position;
        ImageRVAdapter imageRVAdapter;

        public PayOrderViewHolder(View itemView) {
            super(itemView);
            order_item_view = (RelativeLayout) itemView.findViewById(R.id.order_item_view);
            pay_dianming = (TextView) itemView.findViewById(R.id.pay_dianming);
            pay_status = (TextView) itemView.findViewById(R.id.pay_status);
            pay_num = (TextView) itemView.findViewById(R.id.pay_num);
            pay_price = (TextView) itemView.findViewById(R.id.pay_price);
            pay_tv = (TextView) itemView.findViewById(R.id.pay_tv);
            pay_delete = (Button) itemView.findViewById(R.id.pay_delete);
            pay_product_rv = (RecyclerView) itemView.findViewById(R.id.pay_product_rv);
            // Each holder owns one image adapter, created empty here and filled at bind time.
            imageRVAdapter = new ImageRVAdapter(context,null,0);
            pay_product_rv.setAdapter(imageRVAdapter);

            order_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyMethod.toActivity(context, OrderSingleDetail.class,new String[]{"order_id"},new String[]{list.get(position).getOrder_id()});
                }
            });
            pay_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String order_id = list.get(position).getOrder_id();
                    // The branch is chosen by the button's shown text, not by the status. "已评价"
                    // matches no branch, so that tap does nothing. The payment popup is the full
                    // screen width and a third of its height, shown at the bottom.
                    if (pay_tv.getText().toString().equals("去支付")){
                        //支付
                        new ZhiFuPopup(context, DisplayUtil.screenWidthPx,DisplayUtil.screenhightPx/3,order_id).showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    }else if(pay_tv.getText().toString().equals("查看物流")){
                        MyMethod.toActivity(context, WuLiu.class,new String[]{"order_id"},new String[]{order_id});
                    }else if(pay_tv.getText().toString().equals("去评价")){
                        Log.i("Comment", "order_id===" + order_id);
                        MyMethod.toActivity(context, Comment.class,new String[]{"order_id"},new String[]{order_id});
                    }
                }
            });
            pay_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the "send" status sets this label text, so only orders awaiting receipt
                    // react to the tap.
                    if (pay_status.getText().toString().equals("确认收货")){
                        final String order_id = list.get(position).getOrder_id();
                        ShouHuo(order_id,position);
                    }
                }
            });
            pay_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String order_id = list.get(position).getOrder_id();
                    delete(order_id,position);
                    Log.i("OrderDetail", "删除订单");
                }
            });

            // A tap on a thumbnail opens the same order detail as a tap on the row, since the
            // inner list would otherwise take the touch.
            imageRVAdapter.setImageRVAdapterCall(new ImageRVAdapterCall() {
                @Override
                public void onClick(View view) {
                    MyMethod.toActivity(context, OrderSingleDetail.class,new String[]{"order_id"},new String[]{list.get(position).getOrder_id()});
                }
            });
        }
    }
    /**
     * Posts user_id and order_id to the receipt endpoint. Any response, whatever its body, hands
     * the row position to payOrderAdapterCall, which decides how to refresh. On failure nothing
     * happens and the row keeps its "确认收货" label.
     */
    private void ShouHuo(String order_id, final int position) {
        Map<String,String> map = new HashMap<>();
        map.put("user_id", Constant.USER_ID);
        map.put("order_id",order_id);
        MyOkHttpHelper.getInstance().PostData("http://app.shop.example/api/agreeReceives",map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onResponse(String message) {
                Log.i("PayOrderAdapter", "message==shouhuo==" + message);
                payOrderAdapterCall.onClick(position);
            }
        });
    }
    /**
     * Posts order_id and user_id to the delete endpoint and reads the response as JSON. Only a msg
     * of "success" removes the entry; any other msg just logs. A body that is not JSON, or one
     * without msg, ends in the catch and leaves the list unchanged.
     */
    private void delete(String order_id, final int position) {
        Map<String,String> map = new HashMap<>();
        map.put("order_id",order_id);
        map.put("user_id", Constant.USER_ID);
        MyOkHttpHelper.getInstance().PostData("http://app.shop.example/api/androidOrderDel",map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onResponse(String message) {
                Log.i("OrderDetail", "message===" + message);
                JSONObject object = null;
                try {
                    object = new JSONObject(message);
                    if (object.getString("msg").equals("success")){
                        // Removing the entry moves every later order up by one index. The full
                        // redraw through UpData rebinds every holder, so each stored position
                        // matches the list again.
                        list.remove(position);
                        UpData(list);
                    }else{
                        Log.i("OrderDetail", "删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
