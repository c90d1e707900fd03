/*
 * Feeds the nested grid of one category row with its third-level entries. Each entry is drawn as a
 * name label and a round-cornered icon that Glide loads from the server base address plus the
 * entry's small_pic path. It follows the BaseAdapter view-holder pattern: a cell is inflated and
 * its child views are looked up once, kept in the view's tag, and reused on later calls with new
 * text and image.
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

import shop.lx.sjt.lxshop.JSON_object.Classify;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.costomview.GlideRoundTransform;

public class ClassifyGrid_Adapter extends BaseAdapter {


    private Context context;
    private List<Classify.DataBean.CatsBean.SublistBean.SublistBean1> list_sub1s;
    private LayoutInflater layoutInflater;

    public ClassifyGrid_Adapter(Context context, List<Classify.DataBean.CatsBean.SublistBean.SublistBean1> list_sub1s) {
        this.context = context;
        this.list_sub1s = list_sub1s;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null sublist shows as an empty grid instead of failing.
        return list_sub1s == null ? 0 : list_sub1s.size();
    }

    @Override
    public Object getItem(int position) {
        return list_sub1s.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, because these entries carry no id of their own here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassifyGridHolder classifyGridHolder;
        // First use of this cell: inflate it, look up the two child views, scale it with AutoUtils
        // and cache the holder in the tag, so that recycled cells skip findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.classify_grid_item, parent, false);
            classifyGridHolder = new ClassifyGridHolder();
            classifyGridHolder.classify_grid_iv = (ImageView) convertView.findViewById(R.id.classify_grid_iv);
            classifyGridHolder.classify_grid_tv = (TextView) convertView.findViewById(R.id.classify_grid_tv);
            AutoUtils.autoSize(convertView);
            convertView.setTag(classifyGridHolder);
        } else {
            classifyGridHolder = (ClassifyGridHolder) convertView.getTag();
        }
        // Text and image are set on every call and overwrite whatever a recycled cell showed
        // before.
        classifyGridHolder.classify_grid_tv.setText(list_sub1s.get(position).getCat_name());
        Glide.with(context)
                .load("http://app.mall.example/" + list_sub1s.get(position).getSmall_pic())
                .transform(new GlideRoundTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ic_launcher)
                .into(classifyGridHolder.classify_grid_iv);

        return convertView;
    }

    /**
     * Caches a cell's two child views and is stored as that cell's tag.
     */
    class ClassifyGridHolder {
        ImageView classify_grid_iv;
        TextView classify_grid_tv;
    }
}
