/*
 * Shows flash-sale products as horizontal cards, each with an image, the sale price and the
 * original price struck through. Tapping a card opens the product detail screen. Each holder
 * records its bound position, because its click listener is created only once, in the constructor.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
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

import shop.lx.sjt.lxshop.JSON_object.HomePager;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.ProductDetail;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.utils.MyMethod;

/*
*限时抢购视图的RecycleView的适配器
 */

public class HomeXianshiAdapter extends RecyclerView.Adapter<HomeXianshiAdapter.XianshiHolder> {

    private Context context;
    private List<HomePager.DataBean.ProBean.ProductsBean> list_product;
    private LayoutInflater layoutInflater;

    public HomeXianshiAdapter(Context context, List<HomePager.DataBean.ProBean.ProductsBean> list_product) {
        this.context = context;
        this.list_product = list_product;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public XianshiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.home_time_limit_item,parent,false);
        AutoUtils.autoSize(view);
        return new XianshiHolder(view);
    }

    @Override
    public void onBindViewHolder(XianshiHolder holder, int position) {

        // Stored so the listener set in the constructor reads the product shown by the current
        // binding, not the one shown when the holder was created.
        holder.position=position;
        Glide.with(context).load("http://shop-images.example/"+list_product.get(position).getSmall_pic())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.time_limit_iv);
        holder.time_limit_current_price.setText("￥:"+list_product.get(position).getSpecprice());
        // The original price gets the same prefix as the sale price and is struck through along
        // its whole length. For a price of 99 the string "￥:99" is 4 characters, so the span
        // covers 0 to 4. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge unstyled.
        String str = "￥:"+ list_product.get(position).getPrice();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        spannableStringBuilder.setSpan(new StrikethroughSpan(),0,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.time_limit_cost_price.setText(spannableStringBuilder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list_product==null?0:list_product.size();
    }

    class XianshiHolder extends RecyclerView.ViewHolder {

        ImageView time_limit_iv;
        TextView time_limit_tv;
        TextView time_limit_current_price;
        TextView time_limit_cost_price;
        int position;
        LinearLayout limit_item_view;

        public XianshiHolder(View itemView) {
            super(itemView);

            limit_item_view = (LinearLayout) itemView.findViewById(R.id.limit_item_view);
            time_limit_iv = (ImageView) itemView.findViewById(R.id.time_limit_iv);
            time_limit_tv = (TextView) itemView.findViewById(R.id.time_limit_tv);
            time_limit_current_price = (TextView) itemView.findViewById(R.id.time_limit_current_price);
            time_limit_cost_price = (TextView) itemView.findViewById(R.id.time_limit_cost_price);

            limit_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product id travels through the static CostomFlag.Product_Detail_Id field
                    // rather than an intent extra before ProductDetail starts.
                    CostomFlag.Product_Detail_Id = list_product.get(position).getProduct_id();
                    MyMethod.toActivity(context,ProductDetail.class);
                }
            });

        }
    }
}
