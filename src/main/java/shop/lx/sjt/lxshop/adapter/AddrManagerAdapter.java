/*
 * Binds each delivery address to a row showing name and phone on the first line and the full
 * address on the second. A row tap acts only when CostomFlag.Address_Manager_Flag is non-zero. It
 * then stores the row text and id in Constant, persists the login state and returns the id to the
 * calling activity. The edit link sets Add_Updata_Address_Flag to 1 before opening the editor with
 * the address id, so the editor reads that flag to know it is editing.
 */
package shop.lx.sjt.lxshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.AddressList;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.Add_Updata_Address;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyUtils;

/**
 * Delivery address rows of Address_Manager. When the screen was opened from an order
 * (Address_Manager_Flag 1, or 3 after adding the first address) a tap picks the address: it
 * becomes Constant.ADDRESS, "receive_id" goes back as the result and the screen closes.
 * "编辑" opens the address in Add_Updata_Address.
 */
public class AddrManagerAdapter extends RecyclerView.Adapter<AddrManagerAdapter.AddrHolder> {
    private Context context;
    private List<AddressList.DataBean.AddrBean> list;

    public AddrManagerAdapter(Context context, List<AddressList.DataBean.AddrBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public AddrHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddrHolder(LayoutInflater.from(context).inflate(R.layout.addr_manager_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AddrHolder holder, int position) {
        // bean and text are final so the click listeners made below can capture them; each bind
        // creates new listeners, replacing those a recycled holder carried for its earlier row.
        final AddressList.DataBean.AddrBean bean = list.get(position);
        final String text = bean.getName() + "  " + bean.getMobile() + "\n"
                + bean.getProvince() + " " + bean.getCity() + " " + bean.getDistrict() + " " + bean.getAddr();
        holder.addr_item_text.setText(text);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With flag 0 the screen is plain address management, so a row tap does nothing
                // and only the edit link acts.
                if (CostomFlag.Address_Manager_Flag != 0) {
                    Constant.ADDRESS = text;
                    Constant.Receive_Id = bean.getAddr_id();
                    // Called only after ADDRESS and Receive_Id have changed, so whatever it
                    // persists from Constant already holds the new choice.
                    MyUtils.SaveLoginState(context);
                    // The adapter must be built with an Activity as context: the casts below throw
                    // ClassCastException otherwise.
                    Intent intent = new Intent();
                    intent.putExtra("receive_id", bean.getAddr_id());
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                }
            }
        });
        holder.addr_item_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CostomFlag.Add_Updata_Address_Flag = 1;
                MyMethod.toActivity(context, Add_Updata_Address.class, new String[]{"addr_id"}, new String[]{bean.getAddr_id()});
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created before the addresses
        // arrive.
        return list == null ? 0 : list.size();
    }

    class AddrHolder extends RecyclerView.ViewHolder {
        TextView addr_item_text;
        TextView addr_item_edit;

        public AddrHolder(View itemView) {
            super(itemView);
            addr_item_text = (TextView) itemView.findViewById(R.id.addr_item_text);
            addr_item_edit = (TextView) itemView.findViewById(R.id.addr_item_edit);
        }
    }
}
