/*
 * Displays a list of image strings in a RecyclerView with one fixed item layout and no tap
 * handling. The row count comes from a size cached in UpData rather than from the list itself, so
 * a list given only to the constructor shows no rows until UpData is called.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import shop.lx.sjt.lxshop.R;

/**
 * 只显示 图片 不能点击
 */
public class ImageRVAdapter2 extends RecyclerView.Adapter<ImageRVAdapter2.ImageHolder>{
    private Context context;
    private List<String> list;
    private LayoutInflater layoutInflater;
    /**
     * Set only by UpData; getItemCount returns it whenever the list is non-null.
     */
    private int size;

    public ImageRVAdapter2(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * list must be non-null, since its size is read before anything else.
     */
    public void UpData(List<String> list){
        Log.i("ImageRVAdapter2","list.size====="+list.size());
        this.list=list;
        size=list.size();
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.imageview_item, viewGroup, false);
        AutoUtils.autoSize(view);
        Log.i("ImageRVAdapter2","onCreateViewHolder===size==="+size);
        return  new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        Log.i("ImageRVAdapter2","list===="+position+"===="+list.get(position));
        holder.position=position;
        String image = list.get(position);
        // Strings containing http load as they are; others get the image host prefix, with the
        // loading icon meanwhile and the logo on failure.
        if (image.contains("http")){
            Glide.with(context).load(image).placeholder(R.mipmap.loading).error(context.getResources().getDrawable(R.mipmap.logo)).into(holder.item_image);
        }else {
            Glide.with(context).load("http://img.shop.example/"+image).placeholder(R.mipmap.loading).error(context.getResources().getDrawable(R.mipmap.logo)).into(holder.item_image);
        }
    }

    @Override
    public int getItemCount() {
        return list ==null?0:size;
    }

    class ImageHolder extends RecyclerView.ViewHolder{
        ImageView item_image;
        int position;

        public ImageHolder(View itemView) {
            super(itemView);
            item_image = (ImageView) itemView.findViewById(R.id.item_image);
        }
    }
}
