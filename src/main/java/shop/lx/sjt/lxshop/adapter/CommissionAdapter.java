/*
 * Lists commission records as rows that show a title, an amount and a creation date. The amount
 * field beans is a numeric string: a value above zero gets one title, and zero or below gets the
 * other. The same string is shown as the amount. The creation time is formatted as a
 * year-month-day date by MyMethod. The list is replaced as a whole through UpData, and rows are
 * reused through a holder kept in the view's tag.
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

import shop.lx.sjt.lxshop.JSON_object.Commission;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.utils.MyMethod;

public class CommissionAdapter extends BaseAdapter {

    private List<Commission.DataBean.RecordsBean> list_commission;
    private Context context;
    private LayoutInflater layoutInflater;

    public CommissionAdapter( Context context,List<Commission.DataBean.RecordsBean> list_commission) {
        this.context = context;
        this.list_commission = list_commission;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and redraws; passing null empties the list.
     */
    public void UpData(List<Commission.DataBean.RecordsBean> list_commission){
        this.list_commission = list_commission;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list_commission == null ? 0 : list_commission.size();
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

        CommissionHolder commissionHolder;
        // First use of this row: inflate it, look up its three text views, scale it with AutoUtils
        // and keep the holder in the tag for reuse.
        if(convertView==null){
            convertView = layoutInflater.inflate(R.layout.commisionitem, parent, false);
            commissionHolder =new CommissionHolder();
            commissionHolder.commission_title = (TextView) convertView.findViewById(R.id.commission_title);
            commissionHolder.commission_time = (TextView) convertView.findViewById(R.id.commission_time);
            commissionHolder.commission_price = (TextView) convertView.findViewById(R.id.commission_price);
            AutoUtils.autoSize(convertView);
            convertView.setTag(commissionHolder);
        }else{
            commissionHolder = (CommissionHolder) convertView.getTag();
        }

        // With a null list getCount is 0, so rows are normally not requested; this check keeps a
        // reused row unchanged in that case.
        if(list_commission !=null){
            // beans must parse as an integer: "15" picks the first title, while "0" or "-3" picks
            // the second. A non-numeric string throws NumberFormatException.
            if(Integer.parseInt(list_commission.get(position).getBeans())>0){
                commissionHolder.commission_title.setText("赠送");
            }else{
                commissionHolder.commission_title.setText("消费扣减");
            }
            commissionHolder.commission_price.setText(list_commission.get(position).getBeans());
            // getCreate_time is passed to the date helper with the pattern yyyy-MM-dd, so the row
            // shows the date without a time of day.
            commissionHolder.commission_time.setText(MyMethod.getDateTimeByMillisecond(list_commission.get(position).getCreate_time(),"yyyy-MM-dd"));
        }
        return convertView;
    }

    class CommissionHolder{
        TextView commission_title;
        TextView commission_time;
        TextView commission_price;
    }
}
