/*
 * Hands ready-made MyImageView pages to a ViewPager. instantiateItem adds the page's view to the
 * container and returns that view as the page key; destroyItem removes it again.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import shop.lx.sjt.lxshop.costomview.MyImageView;

/**
 * Pages the product's banner images, one MyImageView per page.
 */
public class PageAdapter extends PagerAdapter {
    private Context context;
    private List<MyImageView> list;

    public PageAdapter(Context context, List<MyImageView> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Needs a non-null list, since the count is read straight from it.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view on destroy lets it be added again when the pager comes back to that
        // page, since a view can have only one parent.
        container.removeView((View) object);
    }
}
