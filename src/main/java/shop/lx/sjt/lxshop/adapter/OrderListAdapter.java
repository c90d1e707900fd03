/*
 * Shows cart entries as rows with name, special price, quantity and a thumbnail, and opens the
 * product detail screen when a row is tapped. The constructor keeps the context and list, and
 * UpData swaps the list and redraws every row. onCreateViewHolder inflates goods_item and scales
 * it with AutoUtils, and onBindViewHolder fills the row and records its position in the holder.
 * The holder's click listener reads that position to pick the product id, writes it to the shared
 * CostomFlag.Product_Detail_Id and then starts ProductDetail.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.ShopCartList;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.ProductDetail;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.utils.MyMethod;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderListViewHolder> {
    private Context context;
    private List<ShopCartList.DataBean.CartBean> list;
    private LayoutInflater layoutInflater;

    /**
     * Keeps the caller's list reference rather than a copy, and notifyDataSetChanged rebinds every
     * visible row against it.
     */
    public void UpData(List<ShopCartList.DataBean.CartBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public OrderListAdapter(Context context ,List<ShopCartList.DataBean.CartBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public OrderListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.goods_item , parent ,false);
        AutoUtils.autoSize(view);
        return new OrderListViewHolder(view);
    }
    @Override
    public void onBindViewHolder(OrderListViewHolder holder, int position) {
        // The click listener built in the holder reads this field, so it must be refreshed on
        // every bind; otherwise a recycled holder would open the product of the row it showed
        // before.
        holder.position = position;
        holder.goods_item_name.setText(list.get(position).getName());
        holder.goods_item_price.setText(list.get(position).getSpecialprice());
        holder.goods_item_num.setText("x "+list.get(position).getCart_goods_num());
        // Paths containing "http" are loaded as given, and any other path is treated as relative
        // and prefixed with the shop's base address, so "img/a.jpg" becomes that base followed by
        // "img/a.jpg". Glide shows the loading image until the picture arrives.
        if (list.get(position).getSmall_pic_wap().contains("http")){
            Glide.with(context).load(list.get(position).getSmall_pic_wap())
                    .placeholder(R.mipmap.loading).into(holder.goods_item_iv);
        }else{
            Glide.with(context).load("http://app.shop.example/"+list.get(position).getSmall_pic_wap())
                    .placeholder(R.mipmap.loading).into(holder.goods_item_iv);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return list == null ? 0: list.size();
    }

    class OrderListViewHolder extends RecyclerView.ViewHolder{

        private View search_item_view;
        private ImageView goods_item_iv;
        private TextView goods_item_name,goods_item_price,goods_item_num;
        int position;
        public OrderListViewHolder(View itemView) {
            super(itemView);
            search_item_view = itemView.findViewById(R.id.search_item_view);
            goods_item_name = (TextView) itemView.findViewById(R.id.goods_item_name);
            goods_item_price = (TextView) itemView.findViewById(R.id.goods_item_price);
            goods_item_num = (TextView) itemView.findViewById(R.id.goods_item_num);
            // The quantity line is switched on once per holder, because every row in this list
            // shows "x n".
            goods_item_num.setVisibility(View.VISIBLE);
            goods_item_iv = (ImageView) itemView.findViewById(R.id.goods_item_iv);
            search_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ProductDetail learns which product to show through this static field, so it
                    // is set before the activity starts.
                    CostomFlag.Product_Detail_Id = list.get(position).getProduct_id();
                    MyMethod.toActivity(context, ProductDetail.class);
                }
            });
        }
    }
}
