/*
 * Pages through three order fragments in a ViewPager, with a MyTitleView2 header kept in step with
 * it. The chosen page index lives in the static CostomFlag.MyOrderIndex. Because it is static,
 * reopening the screen starts on the last page viewed. A header tap moves the pager, and the
 * pager's page change writes the index back and recolors the header. So both routes end in
 * onPageSelected.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import shop.lx.sjt.lxshop.InterFace.MyTitleView2Call;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.base.MyTitleView2;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.fragment.AllOrderFragment;
import shop.lx.sjt.lxshop.fragment.SuccessOrderFragment;
import shop.lx.sjt.lxshop.fragment.WaitOrderFragment;

public class MyOrder extends MyBaseActivity implements ViewPager.OnPageChangeListener
{
    private Context context;
    private MyTitleView2 order_title;
    private List<Fragment> list_f;
    private ViewPager order_vp;

    private FragmentManager fragmentManager;
    private WaitOrderFragment waitOrderFragment;
    private SuccessOrderFragment successOrderFragment;
    private AllOrderFragment allOrderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        context = this;
        Init();
    }

    private void Init()
    {
        order_title = (MyTitleView2) findViewById(R.id.order_title);


        fragmentManager = getSupportFragmentManager();
        waitOrderFragment = new WaitOrderFragment();
        successOrderFragment = new SuccessOrderFragment();
        allOrderFragment = new AllOrderFragment();
        // The add order below fixes the page indexes: 0 is waitOrderFragment, 1 is
        // successOrderFragment and 2 is allOrderFragment. CostomFlag.MyOrderIndex and the header
        // indexes refer to these positions.
        list_f = new ArrayList<>();
        order_vp = (ViewPager) findViewById(R.id.order_vp);
        list_f.add(waitOrderFragment);
        list_f.add(successOrderFragment);
        list_f.add(allOrderFragment);
        OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(fragmentManager);
        order_vp.setAdapter(pagerAdapter);
        // The saved page is selected before the listener is attached, so onPageSelected does not
        // run for it. That is why the header is colored explicitly on the next line.
        order_vp.setCurrentItem(CostomFlag.MyOrderIndex);
        order_title.setColor(getResources().getColor(R.color.black), CostomFlag.MyOrderIndex);
        order_vp.addOnPageChangeListener(this);

        order_title.setMyTitleView2Call(new MyTitleView2Call()
        {
            @Override
            public void onItem(View view, int index)
            {
                // Only moves the pager. The index update and header color happen in onPageSelected
                // when the page changes.
                order_vp.setCurrentItem(index);
            }
        });


    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Storing the index in the static flag is what lets the next MyOrder instance open on this
        // same page.
        CostomFlag.MyOrderIndex = position;
        order_title.setColor(getResources().getColor(R.color.black), CostomFlag.MyOrderIndex);

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Log.i("MyOrder","onDestroy");
    }

    class OrderPagerAdapter extends FragmentPagerAdapter
    {

        public OrderPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Position comes from the pager and stays within 0 to getCount()-1, which indexes
            // list_f directly.
            return list_f.get(position);
        }

        @Override
        public int getCount()
        {
            // Returns 0 while list_f is still null, so the pager shows no pages before Init fills
            // the list.
            return list_f == null ? 0 : list_f.size();
        }
    }
}
