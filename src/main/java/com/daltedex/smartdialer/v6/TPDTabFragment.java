/*
 * Defers building a tab page's content until two things hold: the fragment has a root view and it
 * is marked as the current page. onViewCreated, setCurrentPage and pageStart each check this
 * again. Whichever of them comes last triggers onVisibleCreateView, once for each created view.
 */
package com.daltedex.smartdialer.v6;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.base.tplog.TLog;

/**
 * A page of the main tab screen. Its content is built the first time the page is shown, in
 * onVisibleCreateView, inside the root frame mRootView.
 */
public abstract class TPDTabFragment extends Fragment {
    protected FrameLayout mRootView;
    public TPDTabButton tabBarButton;
    private boolean mIsCurrentPage;
    private boolean mContentCreated;

    protected abstract void onVisibleCreateView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = new FrameLayout(inflater.getContext());
        // The flag is reset for each new view, so a recreated view gets its content built again.
        mContentCreated = false;
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a page that was already marked current before its view existed.
        createContentIfVisible();
    }

    public void setCurrentPage(boolean current) {
        mIsCurrentPage = current;
        createContentIfVisible();
    }

    public boolean isCurrentPage() {
        return mIsCurrentPage;
    }

    public void pageStart() {
        TLog.i(getClass().getSimpleName(), "pageStart");
        createContentIfVisible();
    }

    public void pageEnd() {
        TLog.i(getClass().getSimpleName(), "pageEnd");
    }

    /**
     * logged has no effect here; both overloads only log pageEnd.
     */
    public void pageEnd(boolean logged) {
        pageEnd();
    }

    private void createContentIfVisible() {
        // Marking the page as not current later does not remove content that was already built.
        if (mIsCurrentPage && mRootView != null && !mContentCreated) {
            mContentCreated = true;
            onVisibleCreateView();
        }
    }
}
