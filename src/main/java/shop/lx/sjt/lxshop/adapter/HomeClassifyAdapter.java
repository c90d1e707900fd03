/*
 * Fills a BaseAdapter with home-page categories, each cell showing an icon and the category name.
 * Cells are recycled through a holder kept in the view's tag. Each icon is loaded by Glide from
 * the shop host plus the category's small_pic path.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.HomePager;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.costomview.GlideCircleTransform;

/*
 *
 * 首页分类 Adapter
 *
 * */
public class HomeClassifyAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<HomePager.DataBean.CatBean.CatesBean> list_cats;

    public HomeClassifyAdapter(Context context, List<HomePager.DataBean.CatBean.CatesBean> list_cats) {
        this.context = context;
        this.list_cats = list_cats;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero cells.
        return list_cats == null ? 0 : list_cats.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, and getItemId returns 0, so a caller that needs a
        // category has to index list_cats directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HomeGridHolder homeGridHolder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.home_classify_item, viewGroup, false);
            homeGridHolder = new HomeGridHolder();
            homeGridHolder.classify_item_civ = (ImageView) view.findViewById(R.id.classify_item_civ);
            homeGridHolder.classify_item_tv = (TextView) view.findViewById(R.id.classify_item_tv);
            view.setTag(homeGridHolder);
            // Scaling runs once for each newly inflated cell, so recycled cells keep the sizes
            // they already have.
            AutoUtils.autoSize(view);
        } else {
            homeGridHolder = (HomeGridHolder) view.getTag();
        }
        if (list_cats != null) {
            // Glide applies GlideCircleTransform before display and shows ic_launcher if loading
            // fails. DiskCacheStrategy.ALL caches both the source and the transformed image.
            Glide
                    .with(context)
                    .load("http://store.example/" + list_cats.get(i).getSmall_pic())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform(context))
                    .error(R.mipmap.ic_launcher)
                    .into(homeGridHolder.classify_item_civ);
            homeGridHolder.classify_item_tv.setText(list_cats.get(i).getCat_name());
        } else {
            homeGridHolder.classify_item_civ.setImageResource(R.mipmap.ic_launcher);
            homeGridHolder.classify_item_tv.setText("机器人");
        }

        return view;
    }

    class HomeGridHolder {

        ImageView classify_item_civ;
        TextView classify_item_tv;
    }
}
