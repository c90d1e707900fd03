/*
 * Shows product records in a RecyclerView, using the same goods_item layout as the product list.
 * The list is typed List<Object>, but each element is cast to ProductDetail.DetailBean when bound
 * or tapped, so callers must fill it only with those beans or a ClassCastException follows. UpData
 * replaces the list and redraws every row. Tapping a row opens the product detail screen for that
 * record.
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

import shop.lx.sjt.lxshop.JSON_object.ProductDetail;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.utils.MyMethod;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<Object> list_o;

    public RecordAdapter(Context context, List<Object> list_o) {
        this.context = context;
        this.list_o = list_o;
        layoutInflater = LayoutInflater.from(context);
    }

    public void UpData(List<Object> list_o) {
        this.list_o = list_o;
        notifyDataSetChanged();
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.goods_item, parent, false);
        AutoUtils.autoSize(view);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        // Stored so that the click listener set in the holder constructor reads the record
        // currently bound to this row.
        holder.position = position;
        holder.goods_item_name.setText(((ProductDetail.DetailBean) list_o.get(position)).getName());
        holder.goods_item_price.setText(((ProductDetail.DetailBean) list_o.get(position)).getPrice());
        String image = ((ProductDetail.DetailBean) list_o.get(position)).getSmall_pic();
        // A picture path containing http is loaded as it is; otherwise it is prefixed with the
        // shop's image host.
        if (image.contains("http")) {
            Glide.with(context).load(image).placeholder(R.mipmap.loading).into(holder.goods_item_iv);
        } else {
            Glide.with(context).load("http://app.shop.example/" + image).placeholder(R.mipmap.loading).into(holder.goods_item_iv);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list_o == null ? 0 : list_o.size();
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {
        int position;
        private View search_item_view;
        private TextView goods_item_name;
        private TextView goods_item_price;
        private ImageView goods_item_iv;

        public RecordViewHolder(View itemView) {
            super(itemView);
            search_item_view = itemView.findViewById(R.id.search_item_view);
            goods_item_name = (TextView) itemView.findViewById(R.id.goods_item_name);
            goods_item_price = (TextView) itemView.findViewById(R.id.goods_item_price);
            goods_item_iv = (ImageView) itemView.findViewById(R.id.goods_item_iv);
            // Stores the tapped product's id in the static Product_Detail_Id and then opens the
            // product detail activity.
            search_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CostomFlag.Product_Detail_Id = ((ProductDetail.DetailBean) list_o.get(position)).getProduct_id();
                    MyMethod.toActivity(context, shop.lx.sjt.lxshop.activity.ProductDetail.class);
                }
            });
        }
    }
}
