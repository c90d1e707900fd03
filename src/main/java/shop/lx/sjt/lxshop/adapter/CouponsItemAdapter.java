/*
 * ListView adapter for the user's coupons; it reuses recycled rows and writes each coupon's type
 * name and face price into them. UpDate swaps the list, and getItem and getView read it by index.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.Coupons_Bean;
import shop.lx.sjt.lxshop.R;

/**
 * The user's coupons: name (e.g. "满100减20") and face value. Taps are handled by the activity.
 */
public class CouponsItemAdapter extends BaseAdapter {
    private Context context;
    private List<Coupons_Bean.DataBean> list;
    private LayoutInflater inflater;

    public CouponsItemAdapter(Context context, List<Coupons_Bean.DataBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list and redraws. A null list shows no rows.
     */
    public void UpDate(List<Coupons_Bean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // null counts as empty, so UpDate(null) clears the list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change meaning after UpDate.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A row is inflated only when the ListView has none to recycle; a recycled row is
        // overwritten below, so every field must be set on each call.
        if (view == null) {
            view = inflater.inflate(R.layout.coupons_item, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.coupons_item_name)).setText(list.get(i).getFtypename());
        ((TextView) view.findViewById(R.id.coupons_item_price)).setText("¥" + list.get(i).getFace_price());
        // Both texts were rewritten above, so a recycled row never keeps the previous coupon's
        // name or price; a face price of 20 shows as "¥20".
        return view;
    }
}
