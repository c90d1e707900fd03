/*
 * Pages through browse, follow and special-offer fragments in a ViewPager, with a MyTitleView2
 * header kept in step with it. The current page is stored in the static CostomFlag.MyRecordIndex,
 * so a new instance reopens on the last page viewed. Header taps move the pager. Each page change
 * updates the flag and recolors the header in onPageSelected.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import shop.lx.sjt.lxshop.InterFace.MyTitleView2Call;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.base.MyTitleView2;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.fragment.BrowseRecord;
import shop.lx.sjt.lxshop.fragment.FollowGoods;
import shop.lx.sjt.lxshop.fragment.SpecialOffer;

public class MyRecord extends MyBaseActivity implements ViewPager.OnPageChangeListener
{
    private Context context;
    private MyTitleView2 record_title;
    private ViewPager record_vp;
    private FragmentManager fragmentManager;
    private BrowseRecord browseRecord;
    private FollowGoods followGoods;
    private SpecialOffer specialOffer;

    private List<Fragment>list_f;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_record);
        context=this;
        Init();
    }

    private void Init()
    {
        record_title= (MyTitleView2) findViewById(R.id.record_title);
        record_vp= (ViewPager) findViewById(R.id.record_vp);

        fragmentManager=getSupportFragmentManager();
        browseRecord=new BrowseRecord();
        specialOffer=new SpecialOffer();
        followGoods=new FollowGoods();
        // The pages follow the add order, not the construction order above: 0 is browseRecord, 1
        // is followGoods and 2 is specialOffer. The header indexes must match these.
        list_f=new ArrayList<>();
        list_f.add(browseRecord);
        list_f.add(followGoods);
        list_f.add(specialOffer);
        RecordAdapter recordAdapter=new RecordAdapter(fragmentManager);
        record_vp.setAdapter(recordAdapter);
        // The saved index is applied before addOnPageChangeListener, so onPageSelected does not
        // fire for it. The header color is therefore set by hand on the next line.
        record_vp.setCurrentItem(CostomFlag.MyRecordIndex);

        record_title.setColor(getResources().getColor(R.color.black),CostomFlag.MyRecordIndex);

        record_vp.addOnPageChangeListener(this);

        record_title.setMyTitleView2Call(new MyTitleView2Call()
        {
            @Override
            public void onItem(View view, int index)
            {
                // Moves the pager only. The flag and the header color then update through
                // onPageSelected.
                record_vp.setCurrentItem(index);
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
        // Kept in a static field, so the choice outlives this activity and sets the start page
        // next time.
        CostomFlag.MyRecordIndex=position;
        record_title.setColor(getResources().getColor(R.color.black),CostomFlag.MyRecordIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }
    class RecordAdapter extends FragmentPagerAdapter{

        public RecordAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            return list_f.get(position);
        }

        @Override
        public int getCount()
        {
            // Returns 0 pages while list_f is null.
            return list_f==null?0:list_f.size();
        }
    }
}
