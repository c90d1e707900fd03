/*
 * Builds the home screen as one RecyclerView of mixed rows, all drawn from a single HomePager
 * response. The rows are a head row with banner, category grid and rotating article titles, an
 * optional flash-sale row, one row per adv entry, and a closing product grid. getItemCount and
 * getItemViewType both recompute headCount from the current response, and onBindViewHolder uses
 * that value to turn a list position into an adv index. Binding copies slices of the response into
 * the list fields, which the click listeners set up in the holders read later. The last bound
 * banner and text view are kept so the host can pause and resume them through BannerStop and
 * BannerStart.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import shop.lx.sjt.lxshop.InterFace.AutoTextViewCall;
import shop.lx.sjt.lxshop.InterFace.HomeBannerCall;
import shop.lx.sjt.lxshop.JSON_object.HomePager;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.Article_detail_Activity;
import shop.lx.sjt.lxshop.activity.HomeActivity2;
import shop.lx.sjt.lxshop.activity.MyWebView;
import shop.lx.sjt.lxshop.activity.ProductDetail;
import shop.lx.sjt.lxshop.activity.ProductList;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.costomview.AutoVerticalScrollTextView;
import shop.lx.sjt.lxshop.costomview.Countdown;
import shop.lx.sjt.lxshop.costomview.MyBanner;
import shop.lx.sjt.lxshop.costomview.MyGridView;
import shop.lx.sjt.lxshop.utils.MyMethod;

/**
 * 主页中的适配器（多布局，RV）
 */

public class HomeFragment_Adapter_RV extends RecyclerView.Adapter {

    /**
     * Number of rows before the first content row. It is 2 when the sale row is shown and 1 when
     * it is not. getItemCount and getItemViewType reset it, and content rows use position -
     * headCount as their index into the adv list.
     */
    private int headCount = 2;
    /**
     * One footer row is always counted at the end of the list, after the heads and the adv rows.
     */
    private int footeCount = 1;
    private Context context;
    private HomePager homepager;
    /**
     * The rotating text view and the banner (myBanner) of the most recently bound head row.
     * BannerStart and BannerStop act on these two fields.
     */
    private AutoVerticalScrollTextView avstv;
    private LayoutInflater layoutInflater;
    private View headview1; //轮播广告页
    private View headview2; //限时特卖页
    private View headview3;
    private View contentview; //中间内容页
    private View footeview; //尾页
    /**
     * View-type codes, 0 to 4. getItemViewType returns them and onCreateViewHolder matches on them
     * to pick a holder class.
     */
    private static int head1 = 0;
    private static int head2 = 1;
    private static int head3 = 2;
    private static int content = 3;
    private static int foote = 4;
    /**
     * Slices of the response, replaced during binding. The holder listeners index into
     * list_banners, list_articles and list_has at click time, so they follow whatever was bound
     * last.
     */
    private List<HomePager.DataBean.CatBean.CatesBean> list_cats;
    private List<HomePager.DataBean.BanBean.BannersBean> list_banners;
    private List<HomePager.DataBean.ArtBean.ArticlesBean.DataArticle> list_articles;
    private List<HomePager.DataBean.ProBean.ProductsBean> list_product;
    private List<HomePager.DataBean.AdvBean.AdvBeans> list_advs;
    private List<HomePager.DataBean.HasBean.HasviewBean> list_has;

    private MyBanner myBanner;


    private HomeClassifyAdapter homeClassifyAdapter;
    private HomeXianshiAdapter homeXianshiAdapter;

    /**
     * A null homepager starts with a single head row. Every list starts empty rather than null, so
     * the listeners and the count code have a list to work with before the first bind.
     */
    public HomeFragment_Adapter_RV(Context context, HomePager homepager) {

        this.context = context;
        this.homepager = homepager;

        if (homepager == null) {

            headCount = 1;
        }
        layoutInflater = LayoutInflater.from(context);
        list_cats = new ArrayList<>();
        list_banners = new ArrayList<>();
        list_articles = new ArrayList<>();
        list_product = new ArrayList<>();
        list_advs = new ArrayList<>();
        list_has = new ArrayList<>();
    }

    /**
     * Swaps in the new response and rebinds every row. Row count and view types are recomputed
     * from it on the next layout pass.
     */
    public void UpData(HomePager homepager) {
        this.homepager = homepager;
        notifyDataSetChanged();
    }

    /**
     * Inflates all five layouts and runs each through AutoUtils.autoSize on every call, then wraps
     * only the one that matches viewType. A code outside 0 to 4 yields null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        headview1 = layoutInflater.inflate(R.layout.home_head_view1, parent, false);
        headview2 = layoutInflater.inflate(R.layout.home_head_view2, parent, false);
        headview3 = layoutInflater.inflate(R.layout.home_head_view3, parent, false);
        contentview = layoutInflater.inflate(R.layout.home_content_view, parent, false);
        footeview = layoutInflater.inflate(R.layout.home_foote_view,parent,false);
        AutoUtils.autoSize(headview1);
        AutoUtils.autoSize(headview2);
        AutoUtils.autoSize(headview3);
        AutoUtils.autoSize(contentview);
        AutoUtils.autoSize(footeview);
        return viewType == head1? new HeadViewHolder1(headview1):
        viewType == head2 ? new HeadViewHolder2(headview2):
        viewType == head3 ? new HeadViewHolder3(headview3):
        viewType == foote ? new FooteViewHolder(footeview): viewType == content ? new ContentViewHolder(contentview) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeadViewHolder1) {


            ((HeadViewHolder1) holder).position = position;

            // Keeps this row's banner and text view so BannerStart and BannerStop can reach them
            // later.
            myBanner = ((HeadViewHolder1) holder).myBanner;
            avstv=  ((HeadViewHolder1) holder).avstv;

            // With data, the banner pictures, category grid and article titles come from the
            // response. Without data the banner gets a null list, the grid gets an empty adapter
            // and four placeholder messages rotate.
            if (homepager != null && homepager.getData() != null){

            List<String> list_s  = new ArrayList<>();

            // list_banners is reassigned here so the banner click listener looks up a URL at the
            // same index as the picture list built below. For example, a click on banner 2 reads
            // list_banners.get(2).getUrl().
            list_banners = homepager.getData().getBan().getBanners();

            for (int i = 0; i<list_banners.size();i++){

                list_s.add(list_banners.get(i).getPic());
            }

            Log.i("HomeAdapter","BindView");

            ((HeadViewHolder1) holder).myBanner.setList(list_s);

            ((HeadViewHolder1) holder).myBanner.start();
            list_cats = homepager.getData().getCat().getCates();
            homeClassifyAdapter = new HomeClassifyAdapter(context, list_cats);
            ((HeadViewHolder1) holder).gv.setAdapter(homeClassifyAdapter);

            // Titles are copied in order, so a click on text index i maps back to
            // list_articles.get(i).
            list_articles = homepager.getData().getArt().getArticles().getData();
            String[] str = new String[list_articles.size()];
            for (int i = 0; i<list_articles.size();i++){
                str[i] = list_articles.get(i).getTitle();
            }

            ((HeadViewHolder1) holder).avstv.setStrings(str);

            ((HeadViewHolder1) holder).avstv .startRotate();
        }else {

                ((HeadViewHolder1) holder).myBanner.setList(null);
                homeClassifyAdapter = new HomeClassifyAdapter(context, null);
                ((HeadViewHolder1) holder).gv.setAdapter(homeClassifyAdapter);

                ((HeadViewHolder1) holder).avstv.setStrings(new String[]{"第一条消息","第二条消息","第三条消息","第四条消息"});
                ((HeadViewHolder1) holder).avstv .startRotate();

        }
        } else if (holder instanceof HeadViewHolder2) {

            ((HeadViewHolder2) holder).position = position;

            // This row is only created when products exist, because getItemViewType returns head2
            // only for a non-empty product list. That makes the get(0) below reachable.
            if (homepager!=null){

                list_product = homepager.getData().getPro().getProducts();


            ((HeadViewHolder2) holder).xianshi_countdown.setCount(homepager.getData().getPro().getProducts().get(0).getEndtime()-homepager.getTimestamp());


            // The countdown length is the first product's end time minus the response timestamp.
            // For example, an endtime of 1000 and a timestamp of 400 give 600 in the same units.
            homeXianshiAdapter = new HomeXianshiAdapter(context, list_product);
            ((HeadViewHolder2) holder).xianshi_rv.setAdapter(homeXianshiAdapter);

       }


        } else if (holder instanceof HeadViewHolder3) {

            ((HeadViewHolder3) holder).position = position;

            ((HeadViewHolder3) holder).fifth_iv.setImageResource(R.mipmap.logo);
            ((HeadViewHolder3) holder).first_iv.setImageResource(R.mipmap.logo);
            ((HeadViewHolder3) holder).second_iv.setImageResource(R.mipmap.ic_launcher);
            ((HeadViewHolder3) holder).third_iv.setImageResource(R.mipmap.my_normal_select);
            ((HeadViewHolder3) holder).forth_iv.setImageResource(R.mipmap.logo);


        } else if (holder instanceof ContentViewHolder) {

            ((ContentViewHolder) holder).position = position;


            // Content rows exist only when getContentCount is positive, which needs homepager and
            // its data to be non-null. The row at position p uses adv index p - headCount: with
            // the sale row present, position 2 is adv 0 and position 4 is adv 2.
            list_advs = homepager.getData().getAdv().getAdv();

            if (list_advs!=null&&list_advs.size()!=0){
                ((ContentViewHolder) holder).content_title.setText(list_advs.get(position-headCount).getAdvpic().get(0).getCat_name());
                // The first advpic entry supplies both the title and the picture. Its relative
                // path is joined to a fixed host prefix, and Glide caches the result on disk.
                Glide.with(context).load("http://shop-images.example/"+list_advs.get(position-headCount).getAdvpic().get(0).getPic())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(((ContentViewHolder) holder).content_iv);

                // The sub-items of the same adv entry feed a horizontal list inside this row.
                List<HomePager.DataBean.AdvBean.AdvBeans.SubsBean> list_subs = list_advs.get(position-headCount).getSubs();

                HomeAdvAdapter homeAdvAdapter = new HomeAdvAdapter(context,list_subs,false);

                ((ContentViewHolder) holder).content_rv.setAdapter(homeAdvAdapter);
            }



        }else if (holder instanceof FooteViewHolder){

            ((FooteViewHolder) holder).position = position;


            // With data but a null or empty hasview list, no adapter is set, so the grid shows
            // whatever it held before. With no data at all it gets an empty HomeGridAdapter.
            if (homepager!=null&&homepager.getData()!=null){

                // list_has is reassigned so the footer click listener indexes the same list that
                // the grid shows.
                list_has = homepager.getData().getHas().getHasview();

                if (list_has!=null&&list_has.size()!=0){
                    int size = list_has.size();

                    HomeGridAdapter homeGridAdapter= new HomeGridAdapter(context,list_has);
                    ((FooteViewHolder) holder).foote_mgv.setAdapter(homeGridAdapter);

                }
            }else {
                HomeGridAdapter homeGridAdapter= new HomeGridAdapter(context,null);
                ((FooteViewHolder) holder).foote_mgv.setAdapter(homeGridAdapter);
            }

        }

    }

    @Override
    public int getItemCount() {
        // Heads, plus one row per adv entry, plus the footer. With products and 3 advs this is
        // 2+3+1=6. With no data it is 1+0+1=2. headCount follows the data given, as in
        // getItemViewType, so the count never rests on the data bound before.
        headCount = homepager == null || homepager.getData() == null || homepager.getData().getPro().getProducts().size() == 0 ? 1 : 2;
        return headCount+getContentCount()+footeCount;
    }

    /**
     * Number of adv rows. It is 0 whenever any link from homepager down to the adv list is null.
     */
    private int getContentCount() {
        return (homepager == null||homepager.getData()== null||homepager.getData().getAdv()==null||homepager.getData().getAdv().getAdv()==null)
                ? 0 : homepager.getData().getAdv().getAdv().size() ;
    }

    /**
     * Position 0 is always head1, and position headCount + getContentCount() is the footer. With
     * products and 3 advs the rows are head1 (0), head2 (1), content (2 to 4) and foote (5).
     * Without products they are head1 (0), content (1 to 3) and foote (4).
     */
    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return head1;

        }else if (homepager== null||homepager.getData()== null|| homepager.getData().getPro().getProducts().size()==0){

            headCount =1;
            return (position == headCount + getContentCount()) ? foote : content;

        } else {
            headCount=2;

            return position == 1 ? head2 : position == headCount + getContentCount() ? foote : content;

        }

    }

    /**
     * Head row holding the banner, category grid and rotating text. Its listeners are set once
     * when the holder is created and read the adapter's current lists at click time.
     */
    class HeadViewHolder1 extends RecyclerView.ViewHolder {

        GridView gv;
        int position;
        MyBanner myBanner;
        AutoVerticalScrollTextView avstv;

        public HeadViewHolder1(View itemView) {
            super(itemView);

            myBanner = (MyBanner) itemView.findViewById(R.id.myBanner);
            gv = (GridView) itemView.findViewById(R.id.gv);
            avstv = (AutoVerticalScrollTextView) itemView.findViewById(R.id.avstv);

            avstv.setAutoTextViewCall(new AutoTextViewCall() {
                @Override
                public void ImageChange(View v, int position) {
                }

                @Override
                public void onClick(View v, int position) {
                    // position is the index of the clicked text, looked up in list_articles as
                    // last bound. The article id is passed as the "article_id" extra.
                    MyMethod.toActivity(context, Article_detail_Activity.class, new String[]{"article_id"}, new String[]{list_articles.get(position).getArticle_id()});
                }
            });

            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The selected grid index and a tab index of 1 go into static CostomFlag
                    // fields rather than intent extras before HomeActivity2 is opened.
                    CostomFlag.ClassifyFragmentFlag = position;
                    CostomFlag.HomeActivityIndex = 1;
                    MyMethod.toActivity(context, HomeActivity2.class);
                }
            });

            myBanner.setHomeBannerCall(new HomeBannerCall() {
                @Override
                public void onClick(View v, int position) {

                    // The banner index selects an entry in list_banners, and its URL is handed to
                    // MyWebView as the "web" extra.
                    String url = list_banners.get(position).getUrl();
                    MyMethod.toActivity(context, MyWebView.class, new String[]{"web"}, new String[]{url});
                }
            });
        }


    }



    /**
     * Sale row holding a horizontal product list and a countdown. The list adapter is supplied
     * during binding, not here.
     */
    class HeadViewHolder2 extends RecyclerView.ViewHolder {

        View xianshi_view;
        ImageView xianshi_iv;
        RecyclerView xianshi_rv;
        Countdown xianshi_countdown;
        int position;


        public HeadViewHolder2(final View itemView) {
            super(itemView);

            xianshi_view = itemView.findViewById(R.id.xianshi_view);
            xianshi_iv = (ImageView) itemView.findViewById(R.id.xianshi_iv);
            xianshi_rv = (RecyclerView) itemView.findViewById(R.id.xianshi_rv);
            xianshi_countdown = (Countdown) itemView.findViewById(R.id.xianshi_countdown);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            xianshi_rv.setLayoutManager(manager);


        }
    }

    /**
     * Five image shortcuts. The switch sends every one of them to ProductList with no extras.
     */
    class HeadViewHolder3 extends RecyclerView.ViewHolder implements View.OnClickListener{

        int position;
        ImageView first_iv;
        ImageView second_iv;
        ImageView third_iv;
        ImageView forth_iv;
        ImageView fifth_iv;


        public HeadViewHolder3(View itemView) {
            super(itemView);

            first_iv = (ImageView) itemView.findViewById(R.id.first_iv);
            second_iv = (ImageView) itemView.findViewById(R.id.second_iv);
            third_iv = (ImageView) itemView.findViewById(R.id.third_iv);
            forth_iv = (ImageView) itemView.findViewById(R.id.forth_iv);
            fifth_iv = (ImageView) itemView.findViewById(R.id.fifth_iv);

            first_iv.setOnClickListener(this);
            second_iv.setOnClickListener(this);
            third_iv.setOnClickListener(this);
            forth_iv.setOnClickListener(this);
            fifth_iv.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.first_iv:
                    MyMethod.toActivity(context, ProductList.class);
                    break;
                case R.id.second_iv:
                    MyMethod.toActivity(context, ProductList.class);
                    break;
                case R.id.third_iv:
                    MyMethod.toActivity(context, ProductList.class);
                    break;
                case R.id.forth_iv:
                    MyMethod.toActivity(context, ProductList.class);
                    break;
                case R.id.fifth_iv:
                    MyMethod.toActivity(context, ProductList.class);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One adv row with a title, a picture and a horizontal list of sub-items, the last filled by
     * HomeAdvAdapter during binding.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView content_title;
        ImageView content_iv;
        RecyclerView content_rv;
        int position;

        public ContentViewHolder(View itemView) {
            super(itemView);

            content_title = (TextView) itemView.findViewById(R.id.content_title);
            content_iv = (ImageView) itemView.findViewById(R.id.content_iv);
            content_rv = (RecyclerView) itemView.findViewById(R.id.content_rv);

            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            content_rv.setLayoutManager(manager);

            content_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    class FooteViewHolder extends RecyclerView.ViewHolder {

        MyGridView foote_mgv;
        int position;
        public FooteViewHolder(View itemView) {
            super(itemView);

            foote_mgv = (MyGridView) itemView.findViewById(R.id.foote_mgv);


            foote_mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen product id travels through the static Product_Detail_Id flag,
                    // read from list_has as last bound, before ProductDetail starts.
                    CostomFlag.Product_Detail_Id = list_has.get(position).getProduct_id();
                    MyMethod.toActivity(context,ProductDetail.class);
                }
            });
        }
    }

    /**
     * Both fields are assigned together when the head row is bound, so this does nothing until
     * that has happened.
     */
    public void BannerStart() {
    if (myBanner != null && avstv!=null) {
        myBanner.start();
        avstv.startRotate();
    }
}

    /**
     * Each part is stopped on its own whenever it is present, unlike BannerStart, which needs
     * both.
     */
    public void BannerStop() {
        if (myBanner != null) {
            myBanner.stop();
        }
        if (avstv!=null){
            avstv.stopRotate();
        }
}
}
