/*
 * Feeds the home screen's bottom product grid, one cell per hasview entry showing a thumbnail and
 * a name. UpData swaps the list and asks the grid to redraw. Cells reuse convertView, with their
 * view holder stored in the view's tag.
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

/**
 * 主页最下的商品列表
 */

public class HomeGridAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports 0 cells.
     */
    private List<HomePager.DataBean.HasBean.HasviewBean> list_has;
    private Context context;
    private LayoutInflater layoutInflater;

    public HomeGridAdapter(Context context, List<HomePager.DataBean.HasBean.HasviewBean> list_has) {
        this.context = context;
        this.list_has = list_has;
        layoutInflater = LayoutInflater.from(context);
    }

    public void UpData(List<HomePager.DataBean.HasBean.HasviewBean> list_has){
        this.list_has= list_has;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list_has==null? 0 : list_has.size();
    }

    @Override
    public Object getItem(int position) {
        return list_has.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        HomeGirdHolder homeGirdHolder;

        // New cells are inflated, scaled by AutoUtils and given a holder in their tag. Recycled
        // cells take their holder back from the tag instead of looking up views again.
        if (view==null){
            view = layoutInflater.inflate(R.layout.home_grid_item,parent,false);
            homeGirdHolder = new HomeGirdHolder();
            homeGirdHolder.home_grid_iv = (ImageView) view.findViewById(R.id.home_grid_iv);
            homeGirdHolder.home_grid_tv = (TextView) view.findViewById(R.id.home_grid_tv);
            view.setTag(homeGirdHolder);
            AutoUtils.autoSize(view);
        }else {
            homeGirdHolder = (HomeGirdHolder) view.getTag();
        }

        // A null or empty list shows a default image and label.
        if (list_has==null||list_has.size()==0){
            homeGirdHolder.home_grid_iv.setImageResource(R.mipmap.coupon_coupon_img);
            homeGirdHolder.home_grid_tv.setText("默认商品");
        }else {

            // Thumbnails containing "http" are loaded as given. Any other value is treated as a
            // relative path and joined to a fixed host prefix, so "a/b.jpg" becomes prefix plus
            // "a/b.jpg".
            if (list_has.get(position).getThumbnail_pic().contains("http")){
                Glide.with(context).load(list_has.get(position).getThumbnail_pic())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(homeGirdHolder.home_grid_iv);
            }else {
                Glide.with(context).load("http://shop-images.example/"+list_has.get(position).getThumbnail_pic())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(homeGirdHolder.home_grid_iv);
            }

            homeGirdHolder.home_grid_tv.setText(list_has.get(position).getName());
        }

        return view;
    }

    class HomeGirdHolder{
        ImageView home_grid_iv;
        TextView home_grid_tv;
    }

}
