/*
 * Feeds a grid of product tiles, each a small picture and a name, from ProductListBean product
 * entries using BaseAdapter's view recycling. UpData swaps the list and notifies the grid. getView
 * reuses the holder kept in a recycled view's tag and loads the picture with Glide and full disk
 * caching. It also has a branch that shows a fixed image and label when the list is null or empty.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.util.Log;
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

import shop.lx.sjt.lxshop.JSON_object.ProductListBean;
import shop.lx.sjt.lxshop.R;

public class TuiJianGridAdapter extends BaseAdapter{
    private Context context;
    private List<ProductListBean.DataBean.ProductBean> list_has;
    private LayoutInflater layoutInflater;

    public TuiJianGridAdapter(Context context, List<ProductListBean.DataBean.ProductBean> list_has) {
        this.context=context;
        this.list_has=list_has;
        this.layoutInflater=LayoutInflater.from(context);
    }
    /**
     * A size is logged only when a list is given; null is accepted and makes getCount return zero.
     */
    public void UpData(List<ProductListBean.DataBean.ProductBean> list_has){
        if (list_has!=null){
            Log.i("ProductInfoRVAdapter","size === "+list_has.size());
        }
        this.list_has=list_has;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list_has==null?0:list_has.size();
    }

    @Override
    public Object getItem(int i) {
        return list_has.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The index doubles as the id, so an id names a product only while the list order stays
        // the same.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        HomeGirdHolder homeGirdHolder;
        // With no recycled view, the layout is inflated, both child views are looked up once and
        // the holder is kept in the tag; a recycled view hands back that holder instead.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_grid_item, parent,false);
            homeGirdHolder = new HomeGirdHolder();
            homeGirdHolder.home_grid_iv= (ImageView) convertView.findViewById(R.id.home_grid_iv);
            homeGirdHolder.home_grid_tv=(TextView) convertView.findViewById(R.id.home_grid_tv);
            convertView.setTag(homeGirdHolder);
            AutoUtils.autoSize(convertView);
        } else {
            homeGirdHolder = (HomeGirdHolder) convertView.getTag();
        }
        if(list_has!=null&&list_has.size()!=0){
            // As in the other adapters, a path containing "http" is used as is and any other path
            // is put after the base address; DiskCacheStrategy.ALL caches both the source and the
            // resized image.
            if(list_has.get(i).getSmall_pic().contains("http")){
                Glide.with(context).load(list_has.get(i).getSmall_pic())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(homeGirdHolder.home_grid_iv);
            }
            else {
                Glide.with(context).load("http://app.mall.example/" + list_has.get(i).getSmall_pic())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(homeGirdHolder.home_grid_iv);
            }
            homeGirdHolder.home_grid_tv.setText(list_has.get(i).getName());
        }else{
            homeGirdHolder.home_grid_iv.setImageResource(R.mipmap.coupon_coupon_img);
            homeGirdHolder.home_grid_tv.setText("默认商品");
        }
        return convertView;
    }
    class HomeGirdHolder{
        ImageView home_grid_iv;
        TextView home_grid_tv;
    }
}
