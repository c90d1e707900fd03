/*
 * Shows one RecyclerView row per second-level category, each with its name, a circle-cropped icon
 * that Glide loads from the server base address plus the entry's small_pic path, and a nested grid
 * of its third-level entries backed by a ClassifyGrid_Adapter. The list is held by reference and
 * replaced as a whole by UpData, which redraws every row. Tapping a grid cell opens ProductList
 * with that cell's cat_id. The cell is found through the row position stored in the holder at bind
 * time and the cell index reported by the grid.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.Classify;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.ProductList;
import shop.lx.sjt.lxshop.costomview.GlideCircleTransform;
import shop.lx.sjt.lxshop.costomview.MyGridView;
import shop.lx.sjt.lxshop.utils.MyMethod;

public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ClassifyHolder> {

    private Context context;
    /**
     * Second-level entries, one per row; a null list gives zero rows in getItemCount.
     */
    private List<Classify.DataBean.CatsBean.SublistBean> list_subs;
    private LayoutInflater layoutInflater;

    public ClassifyAdapter(Context context, List<Classify.DataBean.CatsBean.SublistBean> list_subs) {
        this.context = context;
        this.list_subs = list_subs;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference instead of copying into it, then asks for a full rebind; passing
     * null empties the view.
     */
    public void UpData(List<Classify.DataBean.CatsBean.SublistBean> list_subs){
        this.list_subs = list_subs;
        notifyDataSetChanged();
    }

    @Override
    public ClassifyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.classify_item, parent, false);
        // Scales the inflated item's dimensions with AutoUtils before the holder looks up its
        // child views.
        AutoUtils.autoSize(view);
        return new ClassifyHolder(view);
    }

    @Override
    public void onBindViewHolder(ClassifyHolder holder, int position) {
        // Stored so that the grid's click listener, which is created once per holder, resolves the
        // row the holder shows now rather than the one it was created for.
        holder.position = position;
        holder.classify_item_tv.setText(list_subs.get(position).getCat_name());
        Glide.with(context)
                .load("http://app.mall.example/" + list_subs.get(position).getSmall_pic())
                .transform(new GlideCircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ic_launcher)
                .into(holder.classify_item_iv);

        // A new grid adapter is built on each bind, so a recycled row never keeps the previous
        // row's sub-entries.
        ClassifyGrid_Adapter classifyGrid_adapter = new ClassifyGrid_Adapter(context, list_subs.get(position).getSublist());
        holder.classify_item_gv.setAdapter(classifyGrid_adapter);
    }

    @Override
    public int getItemCount() {
        return list_subs == null ? 0 : list_subs.size();
    }

    class ClassifyHolder extends RecyclerView.ViewHolder {
        MyGridView classify_item_gv;
        TextView classify_item_tv;
        ImageView classify_item_iv;
        /**
         * Adapter position of the last bind. The click listener reads it together with the tapped
         * cell index position1; for example, row 2 and cell 0 give
         * list_subs.get(2).getSublist().get(0).
         */
        int position;
        public ClassifyHolder(View itemView) {
            super(itemView);
            classify_item_iv = (ImageView) itemView.findViewById(R.id.classify_item_iv);
            classify_item_tv = (TextView) itemView.findViewById(R.id.classify_item_tv);
            classify_item_gv = (MyGridView) itemView.findViewById(R.id.classify_item_gv);
            classify_item_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    MyMethod.toActivity(context,
                            ProductList.class,
                            new String[]{"cat_id"},
                            new String[]{list_subs.get(position).getSublist().get(position1).getCat_id()});
                }
            });
        }
    }
}
