/*
 * Hosts the user import screen as a tab. Once the TPDTabFragment base calls onVisibleCreateView,
 * it inflates a skinned wrapper layout into mRootView. It then places a UserImportFragment into
 * the wrapper's container as a child fragment, and clears its subscriptions when the view is
 * destroyed.
 */
package com.daltedex.smartdialer.v6;

import android.content.Context;
import android.view.View;

import com.daltedex.module_pixelpaint.fragment.UserImportFragment;
import com.daltedex.smartdialer.attached.SkinManager;
import com.daltedex.smartdialer.utils.LayoutParaUtil;
import com.game.matrix_pixelmoney.R;
import com.tencent.bugly.crashreport.CrashReport;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TPDUserImportHolderFragment extends TPDTabFragment {
    private static final String TAG = "TPDMatrixPlaceHolderFragment";
    private Subscription mNoahSubscription;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    protected void onVisibleCreateView() {
        Context context = getContext();
        // Without a Context nothing can be inflated, so the case is reported as a caught exception
        // and the host activity is finished.
        if (context == null) {
            CrashReport.postCatchedException(new IllegalStateException("TPDLiveHometownFragment_onVisibleCreateView_confused_case"));
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        initView(context);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initView(Context context) {
        View fragmentContentView = SkinManager.getInst().inflate(getActivity(), R.layout.fragment_fate_wrapper);
        // Full-size layout params make the wrapper fill the tab root.
        mRootView.addView(fragmentContentView, LayoutParaUtil.fullPara());

        UserImportFragment userImportFragment = new UserImportFragment();
        // replace keeps a single child in the container across repeated calls;
        // commitAllowingStateLoss allows the commit after the host state has been saved.
        getChildFragmentManager().beginTransaction().replace(com.daltedex.module_ots.R.id.container, userImportFragment)
                .commitAllowingStateLoss();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes the added subscriptions while leaving the composite reusable for
        // the next view.
        mCompositeSubscription.clear();
    }

}
