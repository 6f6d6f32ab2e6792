package com.game.matrix_pixelmoney.newchallenge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.module_pixelpaint.R;

/**
 * Error page whose only button finishes the host activity.
 */
public class NewChallengeErrorFragment extends Fragment implements View.OnClickListener {

    public static NewChallengeErrorFragment newInstance() {
        return new NewChallengeErrorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_challenge_error_frag, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.finish_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.finish_btn) {
            // The fragment may already be detached, in which case getActivity returns null.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
