/*
 * Shows the entries of the shared Constant.linkedList in a list and lets the user delete several
 * at once. A long press switches the adapter into selection mode and sets the title action to 删除.
 * The title's callback then removes every checked position from the shared list, clears the checks
 * and leaves selection mode. A plain tap only logs the stored client id.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.GeTuiAdapter;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.base.MyTitleView;
import shop.lx.sjt.lxshop.base.TitleCall;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.config.CostomFlag;

public class GeTuiActivity extends MyBaseActivity {

    private Context context;
    private MyTitleView getui_title;
    private ListView getui_lv;
    private GeTuiAdapter geTuiAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ge_tui);
        context = this;
        getui_title = findViewById(R.id.getui_title);
        getui_lv = findViewById(R.id.getui_lv);
        // Constant.linkedList is a shared static list, so removals made on this screen change it
        // for any other code that reads it.
        geTuiAdapter = new GeTuiAdapter(context, Constant.linkedList);
        getui_lv.setAdapter(geTuiAdapter);


        getui_title.setTitleCall(new TitleCall() {
            @Override
            public void OnClassifyCheck() {
                int x=0;
                List<Integer> selected = new ArrayList<>();
                // The adapter's map is keyed by row position, and only entries whose value is true
                // count as checked; positions left with false are skipped.
                Iterator<Integer> iterator=geTuiAdapter.map.keySet().iterator();
                while (iterator.hasNext()){
                    x=iterator.next();
                    Log.i("GetuiSdk", "x===" + x);
                    if (geTuiAdapter.map.get(x)){
                        selected.add(x);
                    }
                }
                // remove from the highest index down so earlier removals don't shift later ones
                Collections.sort(selected, Collections.reverseOrder());
                // Because index is an int, remove(int) deletes by position. Checks at 1 and 3 are
                // sorted to 3 then 1, so removing 3 first leaves position 1 still pointing at the
                // same entry.
                for (int index : selected) {
                    String href= Constant.linkedList.remove(index);
                    Log.i("GetuiSdk", "size===" + Constant.linkedList.size());
                }
                // The positions have shifted, so the checks of this time are dropped. Passing false
                // leaves selection mode after deleting.
                geTuiAdapter.map.clear();
                geTuiAdapter.UpData(Constant.linkedList,false);
            }
        });

        getui_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("GetuiSdk", "GeTui_ClientId=======" + CostomFlag.GeTui_ClientId);
            }
        });
        getui_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("GetuiSdk", "长按");
                getui_title.setClassify("删除");
                geTuiAdapter.UpData(Constant.linkedList, true);
                // Returning true consumes the long press, so the plain item click is not fired for
                // it as well.
                return true;
            }
        });
    }
}
