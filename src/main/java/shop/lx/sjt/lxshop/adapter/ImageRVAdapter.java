/*
 * Shows images in a RecyclerView, either loaded from a list of strings or, when tag is 1, as two
 * fixed icons taking turns. The flag set at construction or in UpData picks which item layout new
 * holders inflate, while tag decides both the row count and how rows are bound. Each image view
 * forwards taps to the registered ImageRVAdapterCall.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import shop.lx.sjt.lxshop.InterFace.ImageRVAdapterCall;
import shop.lx.sjt.lxshop.R;

public class ImageRVAdapter extends RecyclerView.Adapter<ImageRVAdapter.ImageHolder>{
    private Context context;
    private List<String> list;
    private LayoutInflater layoutInflater;
    /**
     * Read only when a holder is created: 0, 1 and 2 pick imageview_item, imageview_item_match and
     * imageview_item_small.
     */
    private int flag;
    private int tag;
    private ImageRVAdapterCall imageRVAdapterCall;

    public ImageRVAdapter(Context context, List<String> list, int flag) {
        this.context = context;
        this.list = list;
        this.flag=flag;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list and sets both mode fields. Passing 1 as tag turns on the alternating
     * mode. A new flag only affects holders created after this call.
     */
    public void UpData(List<String> list,int tag,int flag){
        this.list=list;
        this.tag=tag;
        this.flag=flag;
        notifyDataSetChanged();
    }

    public void setImageRVAdapterCall(ImageRVAdapterCall imageRVAdapterCall){
        this.imageRVAdapterCall=imageRVAdapterCall;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (flag==0){
         view = layoutInflater.inflate(R.layout.imageview_item, parent, false);
        }else if (flag==1){
         view = layoutInflater.inflate(R.layout.imageview_item_match, parent, false);
        }else if (flag==2){
         view = layoutInflater.inflate(R.layout.imageview_item_small, parent, false);
        }
        AutoUtils.autoSize(view);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        holder.position=position;
        // The list is not read in this mode; even positions show the logo and odd ones the add
        // icon.
        if (tag==1){
            if (position%2==0){
                holder.item_image.setImageResource(R.mipmap.logo);
            }else {
                holder.item_image.setImageResource(R.mipmap.addview_add);
            }
        }else {
        // Any string containing http anywhere is loaded as a full address; anything else is
        // treated as a path on the image host and prefixed, with the loading icon meanwhile and
        // the logo on failure.
        if (list.get(position).contains("http")){
            Glide.with(context)
            .load(list.get(position))
            .placeholder(R.mipmap.loading)
            .error(context.getResources().getDrawable(R.mipmap.logo))
            .into(holder.item_image);
        }else {
            Glide.with(context)
            .load("http://img.shop.example/" + list.get(position))
            .placeholder(R.mipmap.loading)
            .error(context.getResources().getDrawable(R.mipmap.logo))
            .into(holder.item_image);
        }
        }
    }

    @Override
    public int getItemCount() {
        if (tag==1){
            // n entries give 2n-1 rows, so 3 images yield 5 rows: logo, add, logo, add, logo. With
            // no list it reports 11.
            return list == null?11:list.size()*2-1;
        }else {
            return list == null?0:list.size();
        }
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        int position;
        ImageView item_image;
        public ImageHolder(View itemView) {
            super(itemView);
            item_image= (ImageView) itemView.findViewById(R.id.item_image);
            // The callback must be set before any tap, and it receives only the tapped view, not
            // the position.
            item_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageRVAdapterCall.onClick(v);
                }
            });
        }
    }

    /**
     * Sets the mode without notifying the adapter, so the caller must refresh it for counts and
     * icons to change.
     */
    public void setTag(int tag){
        this.tag=tag;
    }
}
