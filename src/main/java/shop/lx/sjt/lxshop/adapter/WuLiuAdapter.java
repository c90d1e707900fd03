/*
 * List adapter over the trace entries of a logistics result. It writes each entry's accept station
 * and accept time into a recycled wuliu_item row. The list is fixed at construction, with no
 * update method.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.WuLiuObject;
import shop.lx.sjt.lxshop.R;

/**
 * Logistics trace list: one row per station with its time.
 */
public class WuLiuAdapter extends BaseAdapter {
    private Context context;
    private List<WuLiuObject.DataBean.ResultBean.TracesBean> list;
    private LayoutInflater inflater;

    public WuLiuAdapter(Context context, List<WuLiuObject.DataBean.ResultBean.TracesBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list, e.g. an answer with no traces, shows as an empty list.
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
        // A row is inflated only when none is recycled; both texts below are rewritten either way.
        if (view == null) {
            view = inflater.inflate(R.layout.wuliu_item, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.wuliu_item_station)).setText(list.get(i).getAcceptStation());
        ((TextView) view.findViewById(R.id.wuliu_item_time)).setText(list.get(i).getAcceptTime());
        return view;
    }
}
