/*
 * Lists push-message strings in a ListView, each row with a check box that UpData shows or hides.
 * Check states are kept in the static map, keyed by row index. Each getView reads a row's state
 * from the map and writes changes back through the box's listener. Row views are recycled through
 * a holder stored in the view's tag.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;
import java.util.LinkedList;

import shop.lx.sjt.lxshop.R;

public class GeTuiAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private LinkedList<String> linkedList;
    private boolean isShowCB;
    /**
     * Static and shared by all instances, and each new adapter replaces it, so building another
     * instance drops the checks recorded so far. Keys are row indexes, so a check stays with its
     * position, not with its string, when the list changes.
     */
    public static HashMap<Integer, Boolean> map;

    public GeTuiAdapter(Context context, LinkedList<String> linkedList) {
        this.context = context;
        this.linkedList = linkedList;
        map = new HashMap<>();
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Does not clear map, so a row checked at index 2 is still checked at index 2 after the list
     * is replaced. isShowCB starts false, so the boxes stay hidden until this is called with true.
     */
    public void UpData(LinkedList<String> linkedList, boolean isShowCB) {
        this.linkedList = linkedList;
        this.isShowCB = isShowCB;
        Log.i("GetuiSdk", "updata");
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return linkedList == null ? 0 : linkedList.size();
    }

    @Override
    public Object getItem(int i) {
        return linkedList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row index serves as the id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        GeTuiHolder geTuiHolder;
        // A null view means there is no row to recycle. The new row's holder is stored as its tag
        // so that later calls can skip findViewById.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.getui_item, viewGroup, false);
            geTuiHolder = new GeTuiHolder();
            geTuiHolder.getui_cb = (CheckBox) view.findViewById(R.id.getui_cb);
            geTuiHolder.getui_tv = (TextView) view.findViewById(R.id.getui_tv);
            AutoUtils.autoSize(view);
            view.setTag(geTuiHolder);

        } else {
            geTuiHolder = (GeTuiHolder) view.getTag();
        }
        if (isShowCB) {
            geTuiHolder.getui_cb.setVisibility(View.VISIBLE);
        } else {
            geTuiHolder.getui_cb.setVisibility(View.GONE);
        }

        // Set again on every bind so the listener captures this call's final index i instead of
        // the row the recycled box showed before.
        geTuiHolder.getui_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.i("GetuiSdk", "b==" + b);
                // Records the user's changes; a reused box set back to its row's state below
                // records that state too.
                map.put(i, b);
                Log.i("GetuiSdk", "compoundButton==" + compoundButton.isChecked());
            }
        });
        // The box shows what the map holds for this row, not the state of the row it was used for.
        geTuiHolder.getui_cb.setChecked(Boolean.TRUE.equals(map.get(i)));

        // The list view asks only for indexes below getCount, so i is always within the list.
        geTuiHolder.getui_tv.setText(linkedList.get(i));
        return view;
    }

    public void GetCheckBox() {


    }

    class GeTuiHolder {
        CheckBox getui_cb;
        TextView getui_tv;
    }
}
