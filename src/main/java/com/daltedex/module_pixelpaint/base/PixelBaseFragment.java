/*
 * Tracks whether a fragment is really shown to the user and reports each change through
 * onFragmentVisible and onFragmentInvisible, which log it and update isVisible. onResume and
 * onPause report only when the user visible hint is set, any parent fragment's hint is set too,
 * and the fragment isn't hidden. Hint changes report right away only while the fragment is
 * resumed.
 */
package com.daltedex.module_pixelpaint.base;

import android.support.v4.app.Fragment;

import com.daltedex.base.tplog.TLog;

public class PixelBaseFragment extends Fragment implements IFragmentPageVisible {

    protected boolean isVisible;

    public PixelBaseFragment() {
        isVisible = false;
    }

    @Override
    public void onFragmentInvisible() {
        TLog.i(PixelBaseFragment.class, "%s FragmentInvisible", this);
        isVisible = false;
    }

    @Override
    public void onFragmentVisible() {
        TLog.i(PixelBaseFragment.class, "%s FragmentVisible", this);
        isVisible = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment whose parent is not visible, or which is hidden, is not reported even though
        // it resumes.
        if (getUserVisibleHint()) {
            if (getParentFragment() == null || getParentFragment().getUserVisibleHint()) {
                if (!this.isHidden()) {
                    onFragmentVisible();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            if (getParentFragment() == null || getParentFragment().getUserVisibleHint()) {
                if (!this.isHidden()) {
                    onFragmentInvisible();
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment is not resumed, a hint set to true is reported later by onResume
        // instead, so it isn't reported twice.
        if (this.isResumed()){
            if (isVisibleToUser){
                onFragmentVisible();
            } else {
                onFragmentInvisible();
            }
        }
    }
}
