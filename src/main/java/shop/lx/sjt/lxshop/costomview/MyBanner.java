/*
 * Shows an endlessly scrolling image banner with a row of dots, inside the layout
 * R.layout.mybanner. setList or UpData stores the items, builds one dot per item and moves the
 * pager to the page whose number equals the item count. The adapter reports Integer.MAX_VALUE
 * pages and maps each page to an item by modulo, so the user can swipe far in either direction.
 * onPageSelected keeps index in step with the pager and lights the dot of the mapped item. start
 * posts runnable after Time, and runnable advances from index; stop clears isStart and removes the
 * pending post.
 */
package shop.lx.sjt.lxshop.costomview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import shop.lx.sjt.lxshop.InterFace.HomeBannerCall;
import shop.lx.sjt.lxshop.R;

public class MyBanner extends AutoRelativeLayout {

    private Context context;

    private View view;

    private ViewPager vp_banner;

    private LinearLayout banner_points;

    private List<ImageView> list_iv;

    private ImagePagerAdapter imagePagerAdapter;

    /**
     * Each item becomes an image path through its toString in instantiateItem, and its size drives
     * the page-to-item mapping.
     */
    private List<?> list;

    private int index;//页面滑动的位置索引

    /**
     * Receives each page click with the mapped item index, 0 to list.size() - 1, not the pager
     * position.
     */
    private HomeBannerCall homeBannerCall;

    private boolean isStart;

    /**
     * 6000 ms between automatic advances.
     */
    private int Time = 3 * 2000;

    private Handler handler = new Handler();

    /**
     * Advances one page and reposts itself only while isStart is set. stop() removes the posted
     * advance.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            index++;
            vp_banner.setCurrentItem(index);
            if (isStart) {
                handler.postDelayed(runnable, Time);
            }
        }
    };

    public MyBanner(Context context) {
        super(context);
        this.context = context;
        // The pager and the dot row are looked up in onFinishInflate, which runs by itself only
        // when this view is inflated from XML, so a banner built in code calls it here.
        view = LayoutInflater.from(context).inflate(R.layout.mybanner, this, true);
        onFinishInflate();
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.mybanner, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Reads from view, so the inflate in the constructor must already have run.
        vp_banner = (ViewPager) view.findViewById(R.id.vp_banner);
        banner_points = (LinearLayout) view.findViewById(R.id.banner_points);
        list_iv = new ArrayList<>();
        imagePagerAdapter = new ImagePagerAdapter();
        vp_banner.setAdapter(imagePagerAdapter);
        vp_banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Storing the selected page lets runnable continue from a page the user swiped to,
                // not from where the timer left off.
                index = position;
                if (list != null && list.size() != 0) {
                    // With 3 items, page 7 maps to item 1; the negative check covers Java's %
                    // keeping the sign of the left operand.
                    int p = position % list.size();
                    if (p < 0) {
                        p = p + list.size();
                    }
                    // Every dot is reset before the selected one is lit; this relies on AddContent
                    // having added list.size() dots.
                    for (int i = 0; i < list.size(); i++) {
                        ImageView iv = (ImageView) banner_points.getChildAt(i);
                        iv.setImageResource(R.mipmap.point1);
                    }
                    ImageView iv = (ImageView) banner_points.getChildAt(p);
                    iv.setImageResource(R.mipmap.point2);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //设置接口
    public void setHomeBannerCall(HomeBannerCall homeBannerCall) {
        this.homeBannerCall = homeBannerCall;
    }

    public void setList(List<?> list) {
        this.list = list;
        AddContent();
        imagePagerAdapter.notifyDataSetChanged();
    }

    //开始轮播
    public void start() {
        isStart = true;
        // Removing first keeps repeated start calls from running two advance chains at once.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, Time);
    }

    //停止轮播
    public void stop() {
        isStart = false;
        handler.removeCallbacks(runnable);
    }

    //更新数据
    public void UpData(List<?> list) {
        this.list = list;

        AddContent();
        imagePagerAdapter.notifyDataSetChanged();

    }
    //添加页面

    private void AddContent() {
        // A null or empty list leaves the old dots and pages in place.
        if (list == null || list.size() == 0) {
            return;
        }
        banner_points.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            banner_points.addView(imageView);
            // Dot 0 starts lit because the starting page list.size() maps to item 0 (size % size =
            // 0).
            if (i == 0) {
                imageView.setImageResource(R.mipmap.point2);
            } else {
                imageView.setImageResource(R.mipmap.point1);
            }
            // The params are read after addView because the child only gets
            // LinearLayout.LayoutParams once it is added. The sizes are raw pixels: 15 by 15 with
            // a 10 px gap.
            final LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            lps.rightMargin = 10;
            lps.width = 15;
            lps.height = 15;
            imageView.setLayoutParams(lps);
        }
        //将当前的条目设置为图片数量，类似无限轮播页面；
        vp_banner.setCurrentItem(list.size());
    }


    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A count this large means the pager has no reachable last page, so swiping right
            // never stops.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is built again on notifyDataSetChanged, so it shows the new list's image.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            int p = position;

            ImageView imageView = null;
            // With no items there is no page object to create.
            if (list == null || list.size() == 0) {
                return null;
            } else {
                p = position % list.size();
                if (p < 0) {
                    p = p + list.size();
                }
                imageView = new ImageView(context);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // The image address is a fixed base plus the item's toString, cached on disk by
                // Glide.
                Glide.with(context).load("http://app.shop.example/" + list.get(p).toString()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                container.addView(imageView);
                // The listener captures the item index, so every page showing the same item
                // reports the same number.
                final int finalPosition = p;

                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        homeBannerCall.onClick(v, finalPosition);
                    }
                });
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page gets a fresh ImageView, so removing it on destroy keeps the container from
            // growing.
            container.removeView((View) object);
        }

    }
}
