/*
 * Feeds a ViewPager from a fixed list of prebuilt views, adding a page's view to the container
 * when it is requested and removing it when it is dropped.
 */
package com.daltedex.module_pixelpaint.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuideDialogPagerAdapter extends PagerAdapter {

    private List<View> mViewList;


    /**
     * The raw list is stored without copying and must not be null, since getCount reads its size.
     */
    public GuideDialogPagerAdapter(List mViewList) {
        this.mViewList = mViewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        container.removeView(mViewList.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object){
        // This works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

}
