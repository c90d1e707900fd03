/*
 * Shows a product list in a RecyclerView, optionally followed by a single footer row that reads
 * 正在加载 while more items load. UpData replaces the list and the footer flag together and then
 * redraws every row. Each product row shows a name, a price and a thumbnail. Tapping a row stores
 * that product's id in CostomFlag.Product_Detail_Id and opens the product detail activity.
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

import shop.lx.sjt.lxshop.JSON_object.ProductListBean;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.ProductDetail;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.utils.MyMethod;

public class ProductListAdapter extends RecyclerView.Adapter {
    /**
     * View type for the footer row; product rows use type 0.
     */
    private final int Foote = 10;
    private LayoutInflater layoutInflater;
    private View footeview;
    private Context context;
    private List<ProductListBean.DataBean.ProductBean> list_p;
    private boolean isShowFoote;

    public ProductListAdapter(Context context, List<ProductListBean.DataBean.ProductBean> list_p) {
        this.context = context;
        this.list_p = list_p;
        layoutInflater = LayoutInflater.from(context);
        // The footer view is inflated once here without a parent, and every footer holder wraps
        // this same view.
        footeview = layoutInflater.inflate(R.layout.load_foote_view, null, false);
    }

    public void UpData(List<ProductListBean.DataBean.ProductBean> list_p, boolean isShowFoote) {
        this.list_p = list_p;
        this.isShowFoote = isShowFoote;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int i = Foote;
        // The footer is the row just past the last product, so with 5 products it is position 5; a
        // null list makes every row a footer.
        if (list_p == null || position == list_p.size()) {
            i = Foote;
        } else {
            i = 0;
        }
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Foote) {
            return new FooteViewHolder(footeview);
        }
        View view = layoutInflater.inflate(R.layout.goods_item, parent, false);
        AutoUtils.autoSize(view);
        return new SearchHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchHolder) {
            ((SearchHolder) holder).position = position;
            ((SearchHolder) holder).goods_item_name.setText(list_p.get(position).getName());
            ((SearchHolder) holder).goods_item_price.setText(list_p.get(position).getPrice());
            // A picture path that already contains http is loaded as it is, and any other path is
            // taken as relative to the shop's image host.
            if (list_p.get(position).getSmall_pic().contains("http")) {
                Glide.with(context).load(list_p.get(position).getSmall_pic()).placeholder(R.mipmap.loading).into(((SearchHolder) holder).goods_item_iv);
            } else {
                Glide.with(context).load("http://app.shop.example/" + list_p.get(position).getSmall_pic()).placeholder(R.mipmap.loading).into(((SearchHolder) holder).goods_item_iv);
            }
        } else if (holder instanceof FooteViewHolder) {
            ((FooteViewHolder) holder).load_text.setText("正在加载");
        }
    }

    @Override
    public int getItemCount() {
        // Showing the footer adds one row, so 5 products give 6 rows; without the footer, a null
        // list gives 0 rows.
        return isShowFoote ? list_p.size() + 1 : list_p == null ? 0 : list_p.size();
    }

    class SearchHolder extends RecyclerView.ViewHolder {
        /**
         * Set on each bind, so the click listener attached once in the constructor opens the
         * product this row currently shows.
         */
        private int position;
        private View search_item_view;
        private TextView goods_item_name;
        private TextView goods_item_price;
        private ImageView goods_item_iv;

        public SearchHolder(View itemView) {
            super(itemView);
            search_item_view = itemView.findViewById(R.id.search_item_view);
            goods_item_name = (TextView) itemView.findViewById(R.id.goods_item_name);
            goods_item_price = (TextView) itemView.findViewById(R.id.goods_item_price);
            goods_item_iv = (ImageView) itemView.findViewById(R.id.goods_item_iv);
            search_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CostomFlag.Product_Detail_Id = list_p.get(position).getProduct_id();
                    MyMethod.toActivity(context, ProductDetail.class);
                }
            });
        }
    }

    class FooteViewHolder extends RecyclerView.ViewHolder {
        int position;
        TextView load_text;

        public FooteViewHolder(View itemView) {
            super(itemView);
            load_text = (TextView) itemView.findViewById(R.id.load_text);
        }
    }
}
