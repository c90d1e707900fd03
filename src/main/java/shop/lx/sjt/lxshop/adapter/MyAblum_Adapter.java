/*
 * Fills a grid with one cell per photo album, each showing the album's first image with rounded
 * corners and its name with a picture count. Views are recycled through a ViewHolder kept in each
 * cell's tag.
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
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.costomview.GlideRoundTransform;
import shop.lx.sjt.lxshop.privateimage.BucketDisplay;

public class MyAblum_Adapter extends BaseAdapter{
    private Context context;
    private List<BucketDisplay> list_ablum;
    private LayoutInflater inflater;

    public MyAblum_Adapter(Context context, List<BucketDisplay> list_ablum) {
        this.context = context;
        this.list_ablum = list_ablum;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Takes a raw List, so its items must be BucketDisplay or getView fails on the cast when
     * reading them.
     */
    public void UpData(List list){
        this.list_ablum=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list_ablum ==null?0:list_ablum.size();
    }

    @Override
    public Object getItem(int i) {
        return list_ablum.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view==null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.ablum_grid_item,viewGroup,false);
            holder.ablum_iv = (ImageView) view.findViewById(R.id.ablum_iv);
            holder.ablum_classify_info = (TextView) view.findViewById(R.id.ablum_classify_info);
            view.setTag(holder);
            AutoUtils.autoSize(view);
        }
        // Read in both branches, so a fresh cell takes back the holder it just stored.
        holder = (ViewHolder) view.getTag();

        // GlideRoundTransform is applied to the first image's URL, with no placeholder or error
        // image set.
        Glide.with(context)
        .load(list_ablum.get(i).getFirstUrl())
        .transform(new GlideRoundTransform(context))
        .into(holder.ablum_iv);

        // An album named Camera with 12 pictures reads Camera(共12张).
        holder.ablum_classify_info.setText(list_ablum.get(i).getName() + "(共" + list_ablum.get(i).getCount() + "张)");
        return view;
    }

    class ViewHolder {
        ImageView ablum_iv;
        TextView ablum_classify_info;
    }

}
