/*
 * Shows search results as a list of goods rows, each with name, price and a Glide-loaded
 * thumbnail, optionally followed by a single "loading" footer row. UpData swaps in a new result
 * list and decides whether the footer shows; getItemCount and getItemViewType then agree that the
 * row at index list size is the footer. Tapping a goods row records its product id in a shared
 * static field and opens the product detail screen.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.SearchList;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.ProductDetail;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.utils.MyMethod;

public class Search_RV_Adatper extends RecyclerView.Adapter {

    private Context context;
    private List<SearchList.DataBean> list_s;
    private LayoutInflater layoutInflater;
    private View foote_view;//获取底部加载更多布局
    private View search_contentview;
    private boolean isShowFoote;

    /**
     * Replaces the list reference rather than copying it, and redraws every row; pass isShowFoote
     * true while more results are being loaded so the footer row appears.
     */
    public void UpData(List<SearchList.DataBean> list_s, boolean isShowFoote) {
        this.list_s = list_s;
        this.isShowFoote = isShowFoote;
        notifyDataSetChanged();
    }


    /**
     * The footer view is inflated once here without a parent, so it exists before any holder is
     * created; isShowFoote starts false, so no footer shows until UpData sets it.
     */
    public Search_RV_Adatper(Context context, List<SearchList.DataBean> list_s) {
        this.context = context;
        this.list_s = list_s;
        layoutInflater = LayoutInflater.from(context);
        //获取底部view
        foote_view = layoutInflater.inflate(R.layout.load_foote_view, null, false);
    }

    /*判断底部与内容*/
    private final int Foote = 10;

    /**
     * Any position other than the list size is a goods row (type 0). With 5 results, positions 0
     * to 4 are goods and 5 is the footer; with a null list every position is treated as footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (list_s != null && position != list_s.size()) {
            return 0;
        } else {
            return Foote;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A goods layout is inflated on every call, even when the footer type is requested; for
        // the footer, the single view made in the constructor is reused.
        search_contentview = layoutInflater.inflate(R.layout.goods_item, parent, false);
        AutoUtils.autoSize(search_contentview);

        return viewType == Foote ? new FooteViewHolder(foote_view) : new SearchHolder(search_contentview);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bound position is stored in the holder so its click listener can look up the row's
        // product later.
        if (holder instanceof SearchHolder) {
            ((SearchHolder) holder).position = position;
            ((SearchHolder) holder).goods_item_name.setText(list_s.get(position).getName());
            ((SearchHolder) holder).goods_item_price.setText(list_s.get(position).getPrice());

            //图片地址为相对路径时补全服务器地址
            if (list_s.get(position).getSmall_pic().contains("http")) {
                // The check is a substring test, so any path containing "http" anywhere is loaded
                // unchanged; both branches let Glide cache original and resized images on disk.
                Glide.with(context)
                        .load(list_s.get(position).getSmall_pic())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(((SearchHolder) holder).goods_item_iv);

            } else {
                Glide.with(context)
                        .load("http://app.shop.example/" + list_s.get(position).getSmall_pic())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(((SearchHolder) holder).goods_item_iv);
            }
        } else if (holder instanceof FooteViewHolder) {
            ((FooteViewHolder) holder).load_text.setText("正在加载");
        }
    }

    @Override
    public int getItemCount() {
        // The footer counts as one extra row only while isShowFoote is set. For example, 5 results
        // with the footer shown give 6 rows, and no list with the footer shown gives the footer.
        return (list_s == null ? 0 : list_s.size()) + (isShowFoote ? 1 : 0);
    }

    class SearchHolder extends RecyclerView.ViewHolder {
        private View search_item_view;
        private TextView goods_item_name, goods_item_price;
        private ImageView goods_item_iv;
        private int position;

        public SearchHolder(View itemView) {
            super(itemView);
            search_item_view = itemView.findViewById(R.id.search_item_view);
            goods_item_name = (TextView) itemView.findViewById(R.id.goods_item_name);
            goods_item_price = (TextView) itemView.findViewById(R.id.goods_item_price);
            goods_item_iv = (ImageView) itemView.findViewById(R.id.goods_item_iv);
            /*点击项跳转商品详情*/
            search_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position saved at the last bind, stores that product's id in the
                    // static CostomFlag.Product_Detail_Id, then starts ProductDetail.
                    CostomFlag.Product_Detail_Id = list_s.get(position).getProduct_id();
                    MyMethod.toActivity(context, ProductDetail.class);
                }
            });
        }
    }

    class FooteViewHolder extends RecyclerView.ViewHolder {
        TextView load_text;
        int position;

        public FooteViewHolder(View itemView) {
            super(itemView);
            load_text = (TextView) itemView.findViewById(R.id.load_text);
        }
    }
}
