/*
 * Lists the goods of one order, each row with picture, name, unit price and quantity, recycling
 * rows through a holder kept in the view's tag. UpData swaps in a new list and redraws.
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

import shop.lx.sjt.lxshop.JSON_object.OrderDetail;
import shop.lx.sjt.lxshop.R;

public class OrderAdapter2 extends BaseAdapter{
    private Context context;
    private List<OrderDetail.DataBean> list;
    private  LayoutInflater layoutInflater;

    public OrderAdapter2(Context context, List<OrderDetail.DataBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    public void UpData(List<OrderDetail.DataBean> list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list ==null?0:list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OrderHolder holder = null;
        // Only a new row inflates orderitem2 and looks up its four views; recycled rows take them
        // from the tag.
        if (view==null){
            holder = new OrderHolder();
            view = layoutInflater.inflate(R.layout.orderitem2,viewGroup,false);
            holder.imageView = (ImageView) view.findViewById(R.id.imageView);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.num = (TextView) view.findViewById(R.id.num);
            AutoUtils.autoSize(view);
            view.setTag(holder);
        }else {
            holder = (OrderHolder) view.getTag();
        }

        if (list !=null && list.size() !=0){
            holder.name.setText(list.get(i).getName());
            // The price and quantity fields are shown after fixed labels: price 9.9 and nums 2
            // give 单价 : 9.9 and 数量 : 2.
            holder.price.setText("单价 : "+list.get(i).getPrice());
            holder.num.setText("数量 : "+list.get(i).getNums());
            // getBig_pic must be non-null, since contains is called on it directly.
            String image = list.get(i).getBig_pic();
            // A string containing http loads as a full address; otherwise it is a path on the
            // image host and gets the prefix. Loading shows the loading icon, and failure the
            // logo.
            if (image.contains("http")){
                Glide.with(context)
                .load(image)
                .placeholder(R.mipmap.loading)
                .error(R.mipmap.logo)
                .into(holder.imageView);
            }else {
                Glide.with(context)
                .load("http://img.shop.example/"+image)
                .placeholder(R.mipmap.loading)
                .error(R.mipmap.logo)
                .into(holder.imageView);
            }
        }

        return view;
    }

    /**
     * One row's views, looked up once per inflated row.
     */
    class OrderHolder{
        ImageView imageView;
        TextView name;
        TextView price;
        TextView num;
    }
}
