/*
 * Card for the rank tab. Its enterGame shows the login hint dialog to a logged-out user and
 * otherwise calls BaseUtil.getExtraInfo with the tab-activity event name.
 */
package com.game.matrix_pixelmoney.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.R;

public class IndexRankFragment extends AbsIndexFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.index_rank_frag, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets a listener on the whole card root in addition to the frag_root listener from the
        // base class. If frag_root is the root view itself, this one replaces it.
        view.setOnClickListener(new IndexRankFragment$1(this));
    }

    @Override
    void enterGame() {
        if(!AccountUtil.isLogged()){
            LoginHintDialogFragment fragment = LoginHintDialogFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(fragment,"login_hint").commitAllowingStateLoss();
        }else {
            BaseUtil.getExtraInfo("event_start_tab_activity");
        }
    }
}
