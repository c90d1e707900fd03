/*
 * Drives the product detail screen as one RecyclerView whose rows come from three sources: the
 * product detail bean, the comment list and the recommended products. Only the comment list
 * decides the row layout. With no comments there are two rows (header, recommendations), and
 * otherwise there are three (header, appraise, recommendations); getItemCount, getItemViewType and
 * UpData2 all apply this same rule. Callers push new data through the UpData overloads and
 * UpData2, which store it and notify the affected rows. Grid and address taps set a static flag in
 * CostomFlag and then start an activity, while appraise-total taps go to the callback from
 * setProductInfoAdapterCall.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import shop.lx.sjt.lxshop.InterFace.ProductInfoAdapterCall;
import shop.lx.sjt.lxshop.JSON_object.CommentList;
import shop.lx.sjt.lxshop.JSON_object.ProductDetail;
import shop.lx.sjt.lxshop.JSON_object.ProductListBean;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.Address_Manager;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.costomview.AppraiseItem;
import shop.lx.sjt.lxshop.costomview.MyGridView;
import shop.lx.sjt.lxshop.costomview.MyImageView;
import shop.lx.sjt.lxshop.utils.MyMethod;

/**
 * RecyclerView 适配器：商品详情页
 */
public class ProductInfoRVAdapter extends RecyclerView.Adapter {
    /**
     * View type codes that onCreateViewHolder matches to choose which holder to build.
     */
    private final int FIRST = 0;
    private final int SECOND = 1;
    private final int THIRD = 2;
    private final int FORTH = 3;
    private final int FIFTH = 4;
    /**
     * Each onCreateViewHolder call overwrites these five fields, and only the one matching the
     * view type is wrapped in a holder.
     */
    private View firstview;
    private View addressview;
    private View discountview;
    private View appraiseview;
    private View recommendview;
    /**
     * Null until a detail is supplied; while it is null, the header row keeps whatever its views
     * already show.
     */
    private ProductDetail.DetailBean productDetail;
    /**
     * Whether this list is empty decides how many rows there are and where each row sits.
     */
    private List<CommentList> list_bean;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Recommended products, null until UpData2 is called; the grid adapter and the grid click
     * listener both read it by index.
     */
    private List<ProductListBean.DataBean.ProductBean> list_p;
    /**
     * Must be set before the appraise total can be tapped, because that click handler calls it
     * directly.
     */
    private ProductInfoAdapterCall productInfoAdapterCall;
    private String cat_id;


    /**
     * Only stores the data; recommendations and the click callback arrive later through UpData2
     * and setProductInfoAdapterCall.
     */
    public ProductInfoRVAdapter(Context context, ProductDetail.DetailBean productDetail,
                                List<CommentList> list_bean) {
        this.context = context;
        this.productDetail = productDetail;
        this.list_bean = list_bean;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 刷新第一个数据
     *
     * @param productDetail
     */
    public void UpData(ProductDetail.DetailBean productDetail) {
        // The header is always at position 0 whatever the comment list holds, so only that row is
        // rebound.
        this.productDetail = productDetail;
        notifyItemChanged(0);
    }

    /**
     * 更新评价数据
     *
     * @param list_bean
     */
    public void UpData(List<CommentList> list_bean) {
        // When the list is non-empty the appraise row sits at position 1, which is the same rule
        // getItemViewType uses. The caller refills the list in place, so the rows before cannot be
        // told from it; as the appraise row may come or go, all rows are laid out again.
        this.list_bean = list_bean;
        notifyDataSetChanged();
    }

    /**
     * 更新推荐商品
     *
     * @param list_p
     */
    public void UpData2(List<ProductListBean.DataBean.ProductBean> list_p) {
        this.list_p = list_p;
        // Recommendations come right after the header when there are no comments, and otherwise
        // after the appraise row. With two comments the rows are header 0, appraise 1 and
        // recommend 2, so row 2 is rebound.
        if (list_bean == null || list_bean.size() == 0) {
            notifyItemChanged(1);
        } else {
            notifyItemChanged(2);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All five layouts are inflated and scaled by AutoUtils on every call, and then only the
        // one for viewType is wrapped; a type outside the five codes leaves holder null.
        firstview = layoutInflater.inflate(R.layout.product_info_firstview, parent, false);
        addressview = layoutInflater.inflate(R.layout.address_item, parent, false);
        discountview = layoutInflater.inflate(R.layout.discount_item, parent, false);
        appraiseview = layoutInflater.inflate(R.layout.productinfo_appraise_view, parent, false);
        recommendview = layoutInflater.inflate(R.layout.home_foote_view, parent, false);
        AutoUtils.autoSize(firstview);
        AutoUtils.autoSize(addressview);
        AutoUtils.autoSize(discountview);
        AutoUtils.autoSize(appraiseview);
        AutoUtils.autoSize(recommendview);
        RecyclerView.ViewHolder holder = null;
        if (viewType == FIRST) {
            Log.i("ProductInfoRVAdapter", "first");
            holder = new FirstHolder(firstview);
        } else if (viewType == SECOND) {
            Log.i("ProductInfoRVAdapter", "second");
            holder = new AddressHolder(addressview);
        } else if (viewType == THIRD) {
            Log.i("ProductInfoRVAdapter", "third");
            holder = new DiscountHolder(discountview);
        } else if (viewType == FORTH) {
            Log.i("ProductInfoRVAdapter", "forth");
            holder = new AppraiseHolder(appraiseview);
        } else if (viewType == FIFTH) {
            Log.i("ProductInfoRVAdapter", "fifth");
            holder = new RecommendHolder(recommendview);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FirstHolder) {
            ((FirstHolder) holder).position = position;
            // With no detail yet, the header's text and banner are left as they were.
            if (productDetail != null) {
                ((FirstHolder) holder).product_info_name.setText(productDetail.getName());
                ((FirstHolder) holder).product_info_price.setText("单价：" + productDetail.getPrice() + "元");
                ((FirstHolder) holder).product_info_commission.setText("可返佣金：" + productDetail.getCommission_a());
                ((FirstHolder) holder).product_info_green.setText("绿豆可抵扣：" + productDetail.getPointdeduction());
                // Big_pic holds image paths separated by semicolons, and each path becomes one
                // banner page. For example, a value with two paths splits into two entries, giving
                // pages numbered 1 of 2 and 2 of 2.
                String[] images = productDetail.getBig_pic().split(";");
                List<MyImageView> list_iv = new ArrayList<>();
                if (images != null && images.length != 0) {
                    for (int i = 0; i < images.length; i++) {
                        MyImageView iv = new MyImageView(context);
                        if (i >= images.length) {
                            iv.setImageResource(R.mipmap.logo);
                        } else {
                            // Each path is joined to the shop's image host. The loading drawable
                            // shows while the image downloads and the logo shows on error, with
                            // every download kept in Glide's disk cache.
                            Glide.with(context)
                                    .load("http://app.shop.example/" + images[i])
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.mipmap.loading).error(context.getResources().getDrawable(R.mipmap.logo))
                                    .into(iv);
                        }
                        // Gives the image view its 1-based page number and the total page count.
                        iv.setPosition(i + 1, images.length);
                        list_iv.add(iv);
                    }
                }
                // Every bind installs a new page adapter, so rebinding after UpData rebuilds the
                // whole banner from the current Big_pic.
                PageAdapter pageAdapter = new PageAdapter(context, list_iv);
                ((FirstHolder) holder).product_info_vp.setAdapter(pageAdapter);
            }
        } else if (holder instanceof AddressHolder) {
            ((AddressHolder) holder).position = position;
        } else if (holder instanceof DiscountHolder) {
            ((DiscountHolder) holder).position = position;
        } else if (holder instanceof AppraiseHolder) {
            ((AppraiseHolder) holder).position = position;
            // At most two comments are shown. The title counts all of them, the first item always
            // gets element 0, and the second item gets element 1 or is hidden when only one
            // exists.
            if (list_bean != null && list_bean.size() != 0) {
                int size = list_bean.size();
                Log.i("ProductInfoAdapter", "size==评价==" + size);
                ((AppraiseHolder) holder).pingjia.setText("评价（" + list_bean.size() + ")");
                if (size == 1) {
                    ((AppraiseHolder) holder).first_appraise.setCommentList(list_bean.get(0));
                    ((AppraiseHolder) holder).second_appraise.setVisibility(View.GONE);
                } else {
                    Log.i("ProductInfoAdapter", "评价==" + list_bean.get(0).getName());
                    ((AppraiseHolder) holder).first_appraise.setCommentList(list_bean.get(0));
                    ((AppraiseHolder) holder).second_appraise.setCommentList(list_bean.get(1));
                }
            } else {
                // With no comments the whole appraise block is hidden.
                Log.i("ProductInfoAdapter", "隐藏");
                ((AppraiseHolder) holder).appraise_view.setVisibility(View.GONE);
            }
        } else if (holder instanceof RecommendHolder) {
            // Every bind gives the grid adapter, created in the holder constructor, the latest
            // list_p, so recommendations stored by UpData2 appear once row 1 or 2 is rebound.
            Log.i("ProductInfoRVAdapter", "2==为你推荐");
            ((RecommendHolder) holder).position = position;
            ((RecommendHolder) holder).foote_title.setText("为你推荐");
            if (((RecommendHolder) holder).tuiJianGridAdapter != null) {
                ((RecommendHolder) holder).tuiJianGridAdapter.UpData(list_p);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Two rows without comments and three with them; this count must stay in step with
        // getItemViewType and UpData2.
        int itemCount = 2;
        if (list_bean == null || list_bean.size() == 0) {
            Log.i("ProductInfoRVAdapter", "2");
            itemCount = 2;
        } else {
            Log.i("ProductInfoRVAdapter", "3");
            itemCount = 3;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // 100 matches none of the view codes. Every position below getItemCount is caught by one
        // of the branches below.
        int i = 100;
        // Row map: with no comments, 0 is the header and 1 the recommendations; with comments, 0
        // is the header, 1 the appraise block and 2 the recommendations.
        if (list_bean == null || list_bean.size() == 0) {
            if (position == 0) {
                i = FIRST;
            } else if (position == 1) {
                i = FIFTH;
            }
        } else {
            if (position == 0) {
                i = FIRST;
            } else if (position == 1) {
                i = FORTH;
            } else if (position == 2) {
                i = FIFTH;
            }
        }

        return i;
    }

    /**
     * 第一个viewholder，主要显示商品banner，商品标题，价格，绿豆，佣金
     */
    class FirstHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder's position field is written again on every bind.
         */
        int position;
        ViewPager product_info_vp;
        TextView product_info_name;
        TextView product_info_price;
        TextView product_info_green;
        TextView product_info_commission;

        public FirstHolder(View itemView) {
            super(itemView);
            product_info_vp = (ViewPager) itemView.findViewById(R.id.product_info_vp);
            product_info_name = (TextView) itemView.findViewById(R.id.product_info_name);
            product_info_price = (TextView) itemView.findViewById(R.id.product_info_price);
            product_info_green = (TextView) itemView.findViewById(R.id.product_info_green);
            product_info_commission = (TextView) itemView.findViewById(R.id.product_info_commission);
        }
    }

    /**
     * 第二个viewholder，地址栏
     */
    class AddressHolder extends RecyclerView.ViewHolder {
        int position;
        RelativeLayout address_view;

        public AddressHolder(View itemView) {
            super(itemView);
            address_view = (RelativeLayout) itemView.findViewById(R.id.address_view);
            // Sets the static Address_Manager_Flag to 0 and then opens the address manager.
            address_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CostomFlag.Address_Manager_Flag = 0;
                    MyMethod.toActivity(context, Address_Manager.class);
                }
            });
        }
    }

    /**
     * 第三个viewholder，优惠信息
     */
    class DiscountHolder extends RecyclerView.ViewHolder {
        int position;
        RelativeLayout discount_view;
        RecyclerView item_discount_rv;

        public DiscountHolder(View itemView) {
            super(itemView);
            discount_view = (RelativeLayout) itemView.findViewById(R.id.discount_view);
            item_discount_rv = (RecyclerView) itemView.findViewById(R.id.item_discount_rv);
            // A horizontal strip whose ImageRVAdapter gets a null list here. It is set up once per
            // holder and onBindViewHolder does not touch it.
            ImageRVAdapter imageRVAdapter = new ImageRVAdapter(context, null, 2);
            imageRVAdapter.setTag(1);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            item_discount_rv.setLayoutManager(manager);
            item_discount_rv.setAdapter(imageRVAdapter);
        }
    }

    /**
     * 第四个viewholder，评论栏
     */
    class AppraiseHolder extends RecyclerView.ViewHolder {
        int position;
        LinearLayout appraise_view;
        RelativeLayout appraise_total;
        AppraiseItem first_appraise;
        AppraiseItem second_appraise;
        TextView pingjia;

        public AppraiseHolder(View itemView) {
            super(itemView);
            appraise_view = (LinearLayout) itemView.findViewById(R.id.appraise_view);
            appraise_total = (RelativeLayout) itemView.findViewById(R.id.appraise_total);
            first_appraise = (AppraiseItem) itemView.findViewById(R.id.first_appraise);
            second_appraise = (AppraiseItem) itemView.findViewById(R.id.second_appraise);
            pingjia = (TextView) itemView.findViewById(R.id.pingjia);
            // Taps on the appraise total are forwarded to productInfoAdapterCall, so the callback
            // must be registered before this row is shown.
            appraise_total.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productInfoAdapterCall.onClick(v);
                }
            });
        }
    }

    /**
     * 第五个viewholder，推荐栏
     */
    class RecommendHolder extends RecyclerView.ViewHolder {
        int position;
        TextView foote_title;
        MyGridView foote_mgv;
        TuiJianGridAdapter tuiJianGridAdapter;

        public RecommendHolder(View itemView) {
            super(itemView);
            foote_title = (TextView) itemView.findViewById(R.id.foote_title);
            foote_mgv = (MyGridView) itemView.findViewById(R.id.foote_mgv);
            // Built with list_p as it stands when the holder is created, which may still be null;
            // onBindViewHolder then hands it the current list.
            tuiJianGridAdapter = new TuiJianGridAdapter(context, list_p);
            foote_mgv.setAdapter(tuiJianGridAdapter);
            foote_mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid position indexes list_p directly. The static product id is set
                    // first, then a new detail screen opens, as every other product tap does.
                    CostomFlag.Product_Detail_Id = list_p.get(position).getProduct_id();
                    MyMethod.toActivity(context, shop.lx.sjt.lxshop.activity.ProductDetail.class);
                }
            });
        }
    }

    /**
     * Registers the receiver for taps on the appraise total.
     */
    public void setProductInfoAdapterCall(ProductInfoAdapterCall productInfoAdapterCall) {
        this.productInfoAdapterCall = productInfoAdapterCall;
    }

}
