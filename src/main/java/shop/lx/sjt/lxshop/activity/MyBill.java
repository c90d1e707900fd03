/*
 * Shows a ViewZheXian chart and a commission ListView. onCreate finds both views through Init. It
 * then gives the chart a range of "5000" to "0" and seven hard-coded price strings, and calls
 * start(3) at once. The chart's drawing size and left/top offsets arrive later, when the first
 * layout pass has measured the view. The list starts with a CommissionAdapter that has no data.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.PopupWindow;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.CommissionAdapter;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.costomview.ViewZheXian;

public class MyBill extends MyBaseActivity
{
    private Context context;
    private String str;
    private String str1 = null;
    private String str2 = null;
    private int tag = 0;
    private String hanziyue;
    private String nian;
    private String yue;
    private PopupWindow rili_popupwindow;
    private ListView commission_detail;
    private CommissionAdapter commissionAdapter;
    private float price1 = 0;
    private float price2 = 0;
    private float price3 = 0;
    private float price4 = 0;
    private float price5 = 0;
    private float price6 = 0;
    private float price7 = 0;

    private ViewZheXian view2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill);
        context = this;
        Init();

        view2.setMaxMinPrice("5000", 0 + "");

        view2.setSevenPrice("200", "600", "1500", "4600", "3500", "2400", "1300");
        view2.start(3);

    }

    private void Init()
    {
        // Must run before onCreate touches view2, because this call is what assigns it.
        initZheXian();

        commission_detail = (ListView) findViewById(R.id.commission_detail);
        commissionAdapter = new CommissionAdapter(context,null);
        commission_detail.setAdapter(commissionAdapter);

    }
    private void initZheXian()
    {
        view2 = (ViewZheXian) findViewById(R.id.view2);
        ViewTreeObserver vto = view2.getViewTreeObserver();
        // The size is read in a layout callback because getWidth and getHeight still return 0
        // while onCreate is running.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Unregisters at once, so the size is pushed only on the first layout pass and not
                // on every later relayout.
                view2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = view2.getHeight();
                int width = view2.getWidth();
                Log.i("MyBill", "width==" + width + "\nheight==" + height);
                // Takes 80 px off each dimension. For example, a 1080x600 view gets a 1000x520
                // drawing area.
                view2.setWideHigh(width - 80, height - 80);// 设置趋势高度大小
                view2.setLeftTop(50f, 20f);// 设置左边和上边的宽度
            }
        });

    }
}
