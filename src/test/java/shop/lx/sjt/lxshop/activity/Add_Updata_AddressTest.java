/*
 * Covers adding and editing a delivery address from the address list. Adding needs a name, phone,
 * detail and a region picked on three wheels, and it is rejected with a toast until the region is
 * set. Editing starts prefilled from the stored address and keeps typed input through a stop and
 * restart. Results are confirmed by querying the back end's address endpoints through api().
 */
package shop.lx.sjt.lxshop.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;
import shop.lx.sjt.lxshop.config.CostomFlag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Add_Updata_AddressTest extends ShopTest {

    @Test
    public void addAddressWithRegionPicker() {
        RecyclerView rv = addresses(2);
        // A row reads as the name, two spaces, the phone, a newline, then the region and detail.
        assertEquals("张三  13800000001\n湖北省 武汉市 洪山区 珞喻路1号", text(row(rv, 0), R.id.addr_item_text));
        ((Activity) rv.getContext()).findViewById(R.id.addr_manager_add).performClick();
        Add_Updata_Address add = next(Add_Updata_Address.class);
        type(add, R.id.receive_name, "王五");
        type(add, R.id.receive_phone, "13700000007");
        type(add, R.id.receive_detail, "北京路8号");
        add.findViewById(R.id.add_ok).performClick();
        // The region is still unset, so saving is refused.
        assertEquals("信息输入不完整", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.receive_area).findViewById(R.id.two_text_allow).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Moving the second wheel by 1, the first by 2, then the third by 1 ends on 广东省 广州市 越秀区,
        // as asserted below.
        drag(picker, R.id.dialog_second, 1);
        drag(picker, R.id.dialog_first, 2);
        drag(picker, R.id.dialog_third, 1);
        picker.findViewById(R.id.dialog_queding).performClick();
        assertEquals("广东省 广州市 越秀区", text(add.findViewById(R.id.receive_area), R.id.two_text_allow));
        add.findViewById(R.id.add_ok).performClick();
        assertEquals("新增", ShadowToast.getTextOfLatestToast());
        // The save answer arrives asynchronously, and the form finishes only after it.
        waitUntil(add::isFinishing);
        next(Address_Manager.class);
        assertTrue(api("/api/cart/getUserAddrList/1").contains(
                "\"name\":\"王五\",\"mobile\":\"13700000007\",\"province\":\"广东省\",\"city\":\"广州市\",\"district\":\"越秀区\",\"addr\":\"北京路8号\""));
    }

    @Test
    public void editAddressPrefilledAndSaved() {
        // The edit button starts the form with an intent of its own, so the activity is built from
        // that exact intent.
        click(row(addresses(2), 0), R.id.addr_item_edit);
        ActivityController<Add_Updata_Address> c = Robolectric.buildActivity(Add_Updata_Address.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Add_Updata_Address edit = c.get();
        assertEquals("编辑收货地址", text(edit.findViewById(R.id.add_title), R.id.titleName));
        assertEquals("更新收货信息", text(edit.findViewById(android.R.id.content), R.id.add_ok));
        // The stored address loads asynchronously, so the test waits until the name field is
        // filled.
        waitUntil(() -> "张三".equals(text(edit.findViewById(R.id.receive_name), R.id.two_text_content)));
        assertEquals("湖北省 武汉市 洪山区", text(edit.findViewById(R.id.receive_area), R.id.two_text_allow));
        type(edit, R.id.receive_name, "张三丰");
        // A full stop and restart must not lose the name typed just before it.
        c.pause().stop().restart().resume();
        edit.findViewById(R.id.add_ok).performClick();
        assertEquals("更新", ShadowToast.getTextOfLatestToast());
        waitUntil(edit::isFinishing);
        assertTrue(api("/api/cart/getUserAddrDetail/1/1").contains("\"name\":\"张三丰\""));
    }

    /** Opens the address list as account settings does and waits for its rows. */
    private RecyclerView addresses(int rows) {
        loginDemoUser();
        // Both flags are static and select how the list and the form behave; 0 is the path these
        // tests cover.
        CostomFlag.Address_Manager_Flag = 0;
        CostomFlag.Add_Updata_Address_Flag = 0;
        Address_Manager am = start(Address_Manager.class);
        RecyclerView rv = am.findViewById(R.id.addr_manager_rv);
        // The adapter stays null until the list data has arrived.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    /** Drags a wheel up by the given number of items. */
    private static void drag(View picker, int id, int items) {
        View wheel = picker.findViewById(id);
        // One wheel item is taken as 36 dp. At density 3 that is 108 px, so two items start the
        // touch at y = 216.
        int step = (int) (36 * wheel.getResources().getDisplayMetrics().density);
        // A press at y = step × items followed by a move to y = 0 drags the wheel upward by that
        // many items.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, step * items, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
    }
}
