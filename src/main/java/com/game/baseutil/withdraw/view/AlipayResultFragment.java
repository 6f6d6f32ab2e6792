/*
 * Shows a fixed result screen by inflating its layout without attaching it to the container.
 * `onViewCreated` only passes through to the base class, so no views are bound or filled in code
 * here.
 */
package com.game.baseutil.withdraw.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.baseutil.R;
import com.game.baseutil.pages.fragments.BaseFragment;

public class AlipayResultFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.withdraw_frag_alipay_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
