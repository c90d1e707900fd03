/*
 * Lists first-level category names as plain text rows and marks one of them as selected. The
 * selected index is held in flag, which is set by the constructor or by UpData together with a new
 * list. The row whose position equals flag gets a white background and green text; every other row
 * gets the lighter background and the normal text color. Rows are reused through a holder kept in
 * the view's tag.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import shop.lx.sjt.lxshop.R;

public class ClassifyLVAdapter extends BaseAdapter{

    private Context context;
    private List<String> list_s;
    private LayoutInflater layoutInflater;
    /**
     * Index of the selected row; a value that matches no position leaves every row in the normal
     * style.
     */
    private int  flag;


    public ClassifyLVAdapter(Context context, List<String> list_s, int flag) {
        this.context = context;
        this.list_s = list_s;
        this.flag = flag;
        Log.i("ClassifyAdapter","flag===" + flag);
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Changing only the selection still needs the list passed in, because both fields are replaced
     * before the redraw.
     */
    public void UpData(List<String> list_s,int flag  ){
        this.list_s = list_s;
        this.flag = flag;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list_s == null ? 8 : list_s.size();
    }

    @Override
    public Object getItem(int position) {
        return list_s.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;

        if (convertView == null) {
            holder=new Holder();
            convertView = layoutInflater.inflate(R.layout.classify_lv_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.classify_item_tv);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Name text is written only when the list holds entries; otherwise the row keeps the text
        // it already had.
        if (list_s != null && list_s.size() != 0) {
                holder.name.setText(list_s.get(position));
        }

        // highlight the selected entry
        if(position==flag){
            Log.i("ClassifyAdapter","i===" + position);
            convertView.setBackgroundResource(R.color.white);
            holder.name.setTextColor(context.getResources().getColor(R.color.green));
        }else{
            // This branch must reset both the background and the text color, because a recycled
            // row may still carry the selected style.
            convertView.setBackgroundResource(R.color.white_e);
            holder.name.setTextColor(context.getResources().getColor(R.color.classify_first));
        }

        return convertView;
    }

    class Holder{
        private TextView name;
    }
}
