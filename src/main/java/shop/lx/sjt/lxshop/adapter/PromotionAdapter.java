/*
 * Lists commission records in an AdapterView, one row per record showing its remarks, order id,
 * amount in yuan and creation time. Updata swaps in a new list and asks the view to redraw, and a
 * null list shows no rows.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.CommissionList;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.utils.MyMethod;

public class PromotionAdapter extends BaseAdapter {
    private List<CommissionList.DataBean.ComBean> list;
    private Context context;
    private LayoutInflater layoutInflater;

    public PromotionAdapter(Context context, List<CommissionList.DataBean.ComBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    public void Updata(List<CommissionList.DataBean.ComBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PromotionHolder holder;
        // A recycled row already carries its holder in its tag, so the child views are looked up
        // only when a row is first inflated.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.promotion_item, parent, false);
            holder = new PromotionHolder();
            holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            holder.item_order_id = (TextView) convertView.findViewById(R.id.item_order_id);
            holder.item_price = (TextView) convertView.findViewById(R.id.item_price);
            holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
            AutoUtils.autoSize(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PromotionHolder) convertView.getTag();
        }
        // Each field is read straight from list by position; getItem and getItemId play no part in
        // filling the row.
        holder.item_name.setText(list.get(position).getRemarks());
        holder.item_order_id.setText("订单号 : " + list.get(position).getOrder_id());
        holder.item_price.setText(list.get(position).getCommission() + "元");
        // MyMethod turns the created_at value into text using a year-month-day hour-minute pattern
        // written in Chinese.
        holder.item_time.setText(MyMethod.getDateTimeByMillisecond(list.get(position).getCreated_at(), "yyyy年MM月dd日 HH时mm分"));
        return convertView;
    }

    class PromotionHolder {
        TextView item_name;
        TextView item_order_id;
        TextView item_price;
        TextView item_time;
    }

}
