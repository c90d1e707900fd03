/*
 * Shows SpecialPush items in a RecyclerView as goods cards, each with a name, a price and a
 * thumbnail loaded by Glide. UpData swaps in a new list and redraws every row. Each bind stores
 * the row position in its holder, so a tap on the card can write that item's product id into
 * CostomFlag.Product_Detail_Id and then call MyMethod.toActivity with ProductDetail.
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

import shop.lx.sjt.lxshop.JSON_object.SpecialPush;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.ProductDetail;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.utils.MyMethod;

public class SpecialAdapter extends RecyclerView.Adapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Read on every bind and every tap; it may be null, and getItemCount then reports zero rows.
     */
    private List<SpecialPush.DataBean> list;

    public SpecialAdapter(Context context, List<SpecialPush.DataBean> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }
    /**
     * Keeps the given list reference and rebinds all rows; null empties the view.
     */
    public void UpData(List<SpecialPush.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.goods_item, parent, false);
        AutoUtils.autoSize(view);
        return new SpecialHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position stored here is the one the card's click listener later uses to index list.
        if (holder instanceof SpecialHolder) {
            ((SpecialHolder) holder).position = position;
            ((SpecialHolder) holder).goods_item_name.setText(list.get(position).getName());
            ((SpecialHolder) holder).goods_item_price.setText(list.get(position).getPrice());

            // A thumbnail path containing "http" is loaded as given, while any other path is
            // treated as relative and put after the fixed base address.
            if(list.get(position).getThumbnail_pic().contains("http")){
                Glide.with(context).load(list.get(position).getThumbnail_pic())
                        .placeholder(R.mipmap.loading)
                        .into(((SpecialHolder) holder).goods_item_iv);
            }else {
                Glide.with(context).load("http://app.mall.example/" + list.get(position).getThumbnail_pic())
                        .placeholder(R.mipmap.loading)
                        .into(((SpecialHolder) holder).goods_item_iv);
            }

        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class SpecialHolder extends RecyclerView.ViewHolder {
        private ImageView goods_item_iv;
        private TextView goods_item_name, goods_item_price;
        private View search_item_view;
        int position;
        public SpecialHolder(View itemView) {
            super(itemView);
            search_item_view=itemView.findViewById(R.id.search_item_view);
            goods_item_name = (TextView) itemView.findViewById(R.id.goods_item_name);
            goods_item_price = (TextView) itemView.findViewById(R.id.goods_item_price);
            goods_item_iv = (ImageView) itemView.findViewById(R.id.goods_item_iv);
            search_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is written before MyMethod.toActivity is called, using the position
                    // from this holder's most recent bind.
                    CostomFlag.Product_Detail_Id=list.get(position).getProduct_id();
                    MyMethod.toActivity(context, ProductDetail.class);
                }
            });
        }
    }
}
