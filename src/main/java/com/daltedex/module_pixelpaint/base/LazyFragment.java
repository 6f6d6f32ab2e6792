/*
 * Defers a fragment's data loading until its view exists and the fragment is visible to the user.
 * lazyLoad then runs once for each created view. onCreateView and setUserVisibleHint both lead
 * into one check, and onDestroyView clears the flags so a recreated view loads again.
 */
package com.daltedex.module_pixelpaint.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyFragment extends PixelBaseFragment {

    protected boolean isInit = false;
    protected boolean isLoad = false;
    protected View mRootView;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setContentView here is the subclass's layout resource id, not the activity method of
        // that name.
        mRootView = inflater.inflate(setContentView(), container, false);
        isInit = true;
        /**初始化的时候去加载数据**/
        isCanLoadData();
        return mRootView;
    }

    /**
     * 视图是否已经对用户可见，系统的方法
     */

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    /**
     * 是否可以加载数据 可以加载数据的条件：
     * 1.视图已经初始化
     * 2.视图对用户可见
     */
    private void isCanLoadData() {
        // setUserVisibleHint can arrive before onCreateView, so loading waits until the view has
        // been inflated.
        if (!isInit) {
            return;
        }

        if (getUserVisibleHint()) {
            if (!isLoad) {
                lazyLoad();
            }
            // Once set, further visibility changes never call lazyLoad again until onDestroyView
            // clears the flag.
            isLoad = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
    }

    protected boolean isInit() {
        return isInit;
    }

    protected boolean isLoaded() {
        return isLoad;
    }


    /**
     * 加载布局
     */
    protected abstract int setContentView();


    /**
     * 加载要显示的数据
     */
    protected abstract void lazyLoad();
}
