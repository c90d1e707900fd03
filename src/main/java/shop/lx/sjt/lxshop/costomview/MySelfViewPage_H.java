/*
 * Runs a looping image pager whose page list is padded with a copy of the last banner at the front
 * and a copy of the first at the back. Show rebuilds all pages. With a null list or fewer than 3
 * banners it uses five local placeholder images. Otherwise it builds length + 2 pages, each loaded
 * by Glide and paired with the banner's URL. onPageSelected maps a padding page to its real twin,
 * and when scrolling stops onPageScrollStateChanged jumps there without animation. run advances
 * one page every Time while isRoll holds, and isWait marks a pending post so that Show, attach and
 * touch do not start a second chain.
 */
package shop.lx.sjt.lxshop.costomview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.HomePager;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.MyWebView;
import shop.lx.sjt.lxshop.utils.MyMethod;

public class MySelfViewPage_H extends AutoRelativeLayout implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    private Context context;
    private ViewPager mViewPager;
    private LinearLayout linearLayout;
    private List<ImageView> list_iv;
    /**
     * URLs in page order, parallel to list_iv in the banner case and empty for placeholders; page
     * i opens list_strs[i].
     */
    private List<String> list_strs;
    private List<ImageView> list_p;
    private List<HomePager.DataBean.BanBean.BannersBean> list_banner;
    /**
     * current, isRoll and isWait belong to each instance, so one pager's state does not steer
     * another's.
     */
    private int current;
    /**
     * Static, so every instance waits the same 6000 ms between advances.
     */
    private static int Time = 3 * 2000;
    private Handler handler = new Handler(Looper.getMainLooper());
    public boolean isRoll;
    public boolean isWait;         // 是否等待线程的状态
    private Runnable run = new Runnable() {

        @Override
        public void run() {
            // isWait is cleared first, so when rolling is paused the chain ends and the next
            // touch-up or attach can restart it.
            isWait = false;
            if (isRoll) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                isWait = true;
                handler.postDelayed(run, Time);
            }

        }
    };

    public MySelfViewPage_H(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(context, R.layout.myselfviewpager_h, this);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
    }

    public void Show(List<HomePager.DataBean.BanBean.BannersBean> list_banner) {

        // init replaces the lists and dots, so a second Show starts from an empty page set.
        init();

        this.list_banner = list_banner;

        // Placeholder pages 0 and 3 share an image, as do 1 and 4, so the padding pages 0 and 4
        // match real pages 3 and 1.
        if (list_banner == null || list_banner.size() < 3) {
            for (int i = 0; i < 5; i++) {
                ImageView iv = new ImageView(context);
                iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                iv.setScaleType(ImageView.ScaleType.FIT_XY);

                if (i == 0 || i == 3) {
                    iv.setImageResource(R.mipmap.logo);
                    list_iv.add(iv);
                } else if (i == 1 || i == 4) {
                    iv.setImageResource(R.mipmap.verification_code);
                    list_iv.add(iv);
                } else {
                    iv.setImageResource(R.mipmap.my_normal_select);
                    list_iv.add(iv);
                }

            }
        } else {
            // With banners A, B, C the pages are C, A, B, C, A, and list_strs holds their URLs in
            // that same order.
            int length = list_banner.size();
            for (int i = 0; i < length + 2; i++) {
                if (i == 0) {

                    ImageView iv = new ImageView(context);
                    iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(context).load("http://app.shop.example/" + list_banner.get(length - 1).getPic()).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
                    list_iv.add(iv);
                    list_strs.add(list_banner.get(length - 1).getUrl());

                } else if (i == length + 1) {
                    ImageView iv = new ImageView(context);
                    iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(context).load("http://app.shop.example/" + list_banner.get(0).getPic()).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
                    list_iv.add(iv);
                    list_strs.add(list_banner.get(0).getUrl());
                } else {
                    ImageView iv = new ImageView(context);
                    iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(context).load("http://app.shop.example/" + list_banner.get(i - 1).getPic()).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
                    list_iv.add(iv);
                    list_strs.add(list_banner.get(i - 1).getUrl());
                }
            }
        }


        MyAdapter myAdapter = new MyAdapter();
        mViewPager.setAdapter(myAdapter);
        // Page 1 is the first real banner.
        mViewPager.setCurrentItem(1);
        current = 1;
        isRoll = true;
        // handler.post runs run on the next main-loop pass, so the first advance happens almost at
        // once and then every Time.
        if (!isWait) {
            isWait = true;
            handler.post(run);
        }
        // setOnPageChangeListener replaces any earlier listener, so repeated Show calls do not
        // stack listeners.
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setOnTouchListener(this);
    }

    /**
     * A chain that onDetachedFromWindow ended starts again, 6000 ms on, when the view is attached
     * again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isRoll && !isWait) {
            isWait = true;
            handler.postDelayed(run, Time);
        }
    }

    /**
     * The pending advance is removed, so the handler no longer holds this view and its context.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(run);
        isWait = false;
    }

    //初始化数据
    private void init() {

        list_iv = new ArrayList<>();

        list_strs = new ArrayList<>();

        list_p = new ArrayList<>();
        // Three dots are added whatever the banner count: 20 by 20 px, each with a 10 px left
        // margin.
        linearLayout.removeAllViews();
        for (int i = 0; i < 3; i++) {

            ImageView iv = new ImageView(context);
            iv.setImageResource(R.mipmap.vp_d_not_focused);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(20, 20);
            params.leftMargin = 10;
            iv.setLayoutParams(params);
            linearLayout.addView(iv);
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // With 3 banners (5 pages), page 0 gives current 3 and page 4 gives current 1.
        current = position;
        if (current == 0) {
            current = list_iv.size() - 2;
        }
        if (current == list_iv.size() - 1) {
            current = 1;
        }


    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {// 停止滚动
            // Jumping only after the scroll settles hides the swap from padding page to real page.
            // On a real page 1 or size - 2, the call targets the page already shown.
            if (current == 1 || current == list_iv.size() - 2) {
                mViewPager.setCurrentItem(current, false);
            }
        }
    }

    class MyAdapter extends PagerAdapter implements OnTouchListener {


        public MyAdapter() {
        }

        @Override
        public int getCount() {
            // 0 before the first Show, when list_iv is still null.
            return list_iv == null ? 0 : list_iv.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The same prebuilt view is added each time, so destroyItem must remove it before the
            // page can be shown again.
            container.addView(list_iv.get(position));
            list_iv.get(position).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // position counts the padding pages, so the first real banner is reported as
                    // 1.
                    MyMethod.showToast(context, "这是第" + position + "张图片");

                    // Placeholder pages have no URLs and open the web screen without a "web"
                    // extra.
                    if (list_strs == null || list_strs.size() == 0) {
                        MyMethod.toActivity(context, MyWebView.class);
                    } else {
                        // Padding pages open their twin's URL because list_strs shares list_iv's
                        // order.
                        MyMethod.toActivity(context, MyWebView.class, new String[]{"web"}, new String[]{list_strs.get(position)});
                    }

                }
            });

            return list_iv.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list_iv.get(position));
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isRoll = false;
            } else {
                isRoll = true;
                if (!isWait) {
                    handler.post(run);
                }
            }
            return false;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Dragging pauses rolling, and lifting the finger resumes it. If an advance is still
        // pending, it will see isRoll true and carry the chain on.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            isRoll = false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            isRoll = true;
            if (!isWait) {
                handler.post(run);
            }
        }
        // Returning false lets the pager still handle the gesture.
        return false;
    }
}
