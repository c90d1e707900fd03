/*
 * Shows cart entries in a RecyclerView, each with its name and small picture. The list is fixed at
 * construction and no method replaces it, so changes must go into that same list followed by a
 * notify call on the adapter.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.ShopCartList;
import shop.lx.sjt.lxshop.R;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderHolder>{
   private Context context;
   private List<ShopCartList.DataBean.CartBean> list_c;
   private LayoutInflater layoutInflater;

    public OrderAdapter(Context context, List<ShopCartList.DataBean.CartBean> list_c) {
        this.context = context;
        this.list_c = list_c;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = layoutInflater.inflate(R.layout.orderitem, viewGroup, false);
        AutoUtils.autoSize(view);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderHolder orderHolder, int i) {
        orderHolder.position=i;
        orderHolder.name_tv.setText(list_c.get(i).getName());

        // The small picture path is always prefixed with the image host, and DiskCacheStrategy.ALL
        // keeps both the download and the resized result on disk, with no placeholder or error
        // image.
        Glide.with(context)
        .load("http://img.shop.example/"+list_c.get(i).getSmall_pic_wap())
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(orderHolder.image_iv);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return list_c == null?0:list_c.size();
    }

    class OrderHolder extends RecyclerView.ViewHolder{
        int position;
        ImageView image_iv;
        TextView name_tv;
        LinearLayout order_item;

        /**
         * Views are looked up once per holder; onBindViewHolder only sets text and image on them.
         */
        public OrderHolder(View itemView) {
            super(itemView);
            order_item = (LinearLayout) itemView.findViewById(R.id.order_item);
            image_iv = (ImageView) itemView.findViewById(R.id.image_iv);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }
}
