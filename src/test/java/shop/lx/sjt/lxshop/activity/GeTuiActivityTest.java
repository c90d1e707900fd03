/*
 * Feeds push messages to MyIntentService and checks that they gather in the static
 * Constant.linkedList and appear in GeTuiActivity, which is opened from the home screen. A long
 * press on a row enters a select mode that shows checkboxes and a 删除 title button. That button
 * removes the checked messages from both the list and Constant.linkedList.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.getui.MyIntentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class GeTuiActivityTest extends ShopTest {

    private void push(String text) {
        // The message travels as the bytes of the text in the "payload" extra, encoded with the
        // platform default charset.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyIntentService.class)
                .putExtra("payload", text.getBytes());
        // The service is created and started directly with start id 1, without going through the
        // platform.
        Robolectric.buildService(MyIntentService.class, intent).create().startCommand(0, 1);
    }

    private String row(ListView lv, int i) {
        // getChildAt sees only rows already laid out, so callers advance the clock before reading.
        return ((TextView) lv.getChildAt(i).findViewById(R.id.getui_tv)).getText().toString();
    }

    @Test
    public void pushedMessagesListAndDelete() {
        // The list is static and outlives a test, so it is emptied first.
        Constant.linkedList.clear();
        CostomFlag.HomeActivityIndex = 0;
        HomeActivity2 home = start(HomeActivity2.class);
        push("新品上架");
        waitUntil(() -> Constant.linkedList.size() == 1);
        push("限时抢购开始");
        waitUntil(() -> Constant.linkedList.size() == 2);
        advance(100);
        click(home.findViewById(android.R.id.content), R.id.home_fragment_tui);
        GeTuiActivity getui = next(GeTuiActivity.class);
        ListView lv = getui.findViewById(R.id.getui_lv);
        advance(100);
        // Messages are listed in arrival order, so the first push is on top.
        assertEquals(2, lv.getChildCount());
        assertEquals("新品上架", row(lv, 0));
        assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.getui_cb).getVisibility());

        // The long-click listener is called directly to enter select mode.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
        advance(100);
        TextView delete = getui.findViewById(R.id.titleClassify_tv);
        assertEquals("删除", delete.getText().toString());
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.VISIBLE, lv.getChildAt(1).findViewById(R.id.getui_cb).getVisibility());
        lv.getChildAt(0).findViewById(R.id.getui_cb).performClick();
        delete.performClick();
        advance(100);
        assertEquals(1, lv.getChildCount());
        assertEquals("限时抢购开始", row(lv, 0));
        assertEquals("[限时抢购开始]", Constant.linkedList.toString());
        assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.getui_cb).getVisibility());

        // In a second select mode nothing starts checked, so pressing delete must leave the
        // remaining message alone.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
        advance(100);
        assertFalse(((CheckBox) lv.getChildAt(0).findViewById(R.id.getui_cb)).isChecked());
        delete.performClick();
        advance(100);
        assertEquals("[限时抢购开始]", Constant.linkedList.toString());
    }
}
