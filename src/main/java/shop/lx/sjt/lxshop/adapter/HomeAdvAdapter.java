/*
 * Fills a RecyclerView with advertised sub-products from the home page data, each row showing an
 * image, a price and a name. The hot flag is fixed at construction and decides whether each row
 * shows time_limit_tv. Tapping a row looks up the product at the position saved in the holder at
 * bind time, writes its id to the static CostomFlag.Product_Detail_Id and then starts
 * ProductDetail.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.HomePager;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.ProductDetail;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.utils.MyMethod;

public class HomeAdvAdapter extends RecyclerView.Adapter<HomeAdvAdapter.AdvHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<HomePager.DataBean.AdvBean.AdvBeans.SubsBean> list_subs;
    /**
     * Read only when a holder is built, so changing it later would not affect rows that already
     * exist.
     */
    private boolean hot;

    public HomeAdvAdapter(Context context, List<HomePager.DataBean.AdvBean.AdvBeans.SubsBean> list, boolean hot) {
        this.context = context;
        this.list_subs = list;
        this.hot = hot;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public AdvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is home_time_limit_item, which AutoUtils then scales to the screen.
        View view = layoutInflater.inflate(R.layout.home_time_limit_item, parent, false);
        AutoUtils.autoSize(view);
        return new AdvHolder(view);
    }

    @Override
    public void onBindViewHolder(AdvHolder holder, int position) {
        // Kept so that the click listener, created once per holder, finds the item this holder
        // shows now after it has been recycled.
        holder.position = position;
        // The path always gets the shop host prefix, whatever it holds. DiskCacheStrategy.ALL
        // keeps both the source image and the resized image on disk.
        Glide
                .with(context)
                .load("http://store.example/" + list_subs.get(position).getSmall_pic())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.time_limit_iv);
        holder.time_limit_current_price.setText(list_subs.get(position).getPrice());
        holder.time_limit_cost_price.setText(list_subs.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list_subs == null ? 0 : list_subs.size();
    }

    class AdvHolder extends RecyclerView.ViewHolder {

        RelativeLayout item_rl;
        ImageView time_limit_iv;
        TextView time_limit_tv;
        TextView time_limit_current_price, time_limit_cost_price;
        int position;

        public AdvHolder(View itemView) {

            super(itemView);

            item_rl = (RelativeLayout) itemView.findViewById(R.id.item_rl);
            time_limit_iv = (ImageView) itemView.findViewById(R.id.time_limit_iv);
            time_limit_tv = (TextView) itemView.findViewById(R.id.time_limit_tv);
            // GONE takes the text out of the layout entirely in non-hot rows. It is never set back
            // to visible.
            if (!hot) {
                time_limit_tv.setVisibility(View.GONE);
            }
            time_limit_current_price = (TextView) itemView.findViewById(R.id.time_limit_current_price);
            time_limit_cost_price = (TextView) itemView.findViewById(R.id.time_limit_cost_price);

            item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list is set only in the constructor, so a position taken at bind time
                    // indexes the same list at click time.
                    CostomFlag.Product_Detail_Id = list_subs.get(position).getProduct_id();
                    MyMethod.toActivity(context, ProductDetail.class);
                }
            });
        }
    }
}
