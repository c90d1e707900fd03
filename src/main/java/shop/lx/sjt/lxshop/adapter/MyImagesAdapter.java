/*
 * Grid adapter over ImageInfo records. Glide loads each cell's ImageView from the record's path
 * and shows the loading mipmap until the image arrives. Recycled cells are reused, and Glide
 * receives the same ImageView again.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.privateimage.ImageInfo;

/**
 * Grid of one album's images, shown from their thumbnail paths; position i is list item i.
 */
public class MyImagesAdapter extends BaseAdapter {
    private Context context;
    private List<ImageInfo> list;
    private LayoutInflater inflater;

    public MyImagesAdapter(Context context, List<ImageInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.myimages_item, viewGroup, false);
        }
        // Glide starts on every bind, recycled cells included; loading into an ImageView replaces
        // that view's earlier request, so a fast-scrolled cell ends up showing its current
        // position's image.
        Glide.with(context).load(list.get(i).getPath()).placeholder(R.mipmap.loading).into((ImageView) view.findViewById(R.id.myimages_iv));
        return view;
    }
}
