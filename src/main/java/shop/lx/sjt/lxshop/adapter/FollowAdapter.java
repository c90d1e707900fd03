/*
 * Shows followed products in a RecyclerView, one goods_item row per entry, with a name, a price
 * and a thumbnail loaded by Glide. Each holder keeps the position it was last bound to. A tap uses
 * that position to look up the product id, stores it in the static CostomFlag.Product_Detail_Id
 * and then opens ProductDetail, so the id is set before the activity starts. UpData swaps in a
 * whole new list and redraws every row.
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

import shop.lx.sjt.lxshop.JSON_object.FollowProduct;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.ProductDetail;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.utils.MyMethod;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.FollowViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * May be null, in which case getItemCount reports zero rows. UpData replaces this reference
     * and does not copy the list.
     */
    private List<FollowProduct.DataBean> list_o;

    public FollowAdapter(Context context, List<FollowProduct.DataBean> list) {
        this.context = context;
        this.list_o = list;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row is rebound
     * and no per-item change events are sent.
     */
    public void UpData(List<FollowProduct.DataBean> list) {
        list_o = list;
        notifyDataSetChanged();
    }

    @Override
    public FollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.goods_item, parent, false);
        // AutoUtils scales the inflated layout's sizes to the screen before the holder looks up
        // its views.
        AutoUtils.autoSize(view);
        return new FollowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FollowViewHolder holder, int position) {
        // Saved so that the click listener, created once in the holder's constructor, reads the
        // row this holder is bound to now rather than the row it was built for.
        holder.position = position;
        holder.goods_item_name.setText(list_o.get(position).getName());
        holder.goods_item_price.setText(list_o.get(position).getPrice());
        if (list_o.get(position).getThumbnail_pic().contains("http")) {
            Glide
                    .with(context)
                    .load(list_o.get(position).getThumbnail_pic())
                    .placeholder(R.mipmap.loading)
                    .into(holder.goods_item_iv);
        } else {
            Glide
                    .with(context)
                    .load("http://store.example/" + list_o.get(position).getThumbnail_pic())
                    .placeholder(R.mipmap.loading)
                    .into(holder.goods_item_iv);
        }
    }

    @Override
    public int getItemCount() {
        return list_o == null ? 0 : list_o.size();
    }

    class FollowViewHolder extends RecyclerView.ViewHolder {

        int position;
        private View search_item_view;
        private TextView goods_item_name;
        private TextView goods_item_price;
        private ImageView goods_item_iv;

        public FollowViewHolder(View itemView) {
            super(itemView);
            search_item_view = (View) itemView.findViewById(R.id.search_item_view);
            goods_item_name = (TextView) itemView.findViewById(R.id.goods_item_name);
            goods_item_price = (TextView) itemView.findViewById(R.id.goods_item_price);
            goods_item_iv = (ImageView) itemView.findViewById(R.id.goods_item_iv);

            search_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the current list_o, so after UpData the tapped position is looked up
                    // in the new list.
                    CostomFlag.Product_Detail_Id = list_o.get(position).getProduct_id();
                    MyMethod.toActivity(context, ProductDetail.class);
                }
            });
        }
    }
}
