/*
 * Shows a risk notice dialog whose text comes from the fragment arguments. newInstance stores the
 * hint under "extra_hint", and onCreateView inflates the layout with the title hidden.
 * onViewCreated then puts a non-empty hint into the hint view, wires the bottom button to a
 * RiskDialogFragment$1 listener and records a show event.
 */
package com.game.baseutil.withdraw.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;

public class RiskDialogFragment extends BaseDialogFragment {

    public static RiskDialogFragment newInstance(String hint) {
        RiskDialogFragment fragment = new RiskDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_hint", hint);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.hideTitle();
        // Inflated with a null parent, so no layout params from a container apply to the root
        // view.
        return inflater.inflate(R.layout.withdraw_risk_dlg, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("extra_hint")) {
            String hint = bundle.getString("extra_hint");
            // An empty or missing hint leaves the layout's own text in place.
            if (!TextUtils.isEmpty(hint)) {
                ((TextView) view.findViewById(R.id.hint)).setText(hint);
            }
        }

        view.findViewById(R.id.bottom_btn).setOnClickListener(new RiskDialogFragment$1(this));
        StatRecorder.recordEvent("path_payment", "risk_dialog_show");
    }
}
