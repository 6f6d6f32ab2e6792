/*
 * Shows a full-width waiting dialog with a countdown. The dialog is registered as a
 * BaseGameManager listener from view creation until view destruction. Each onTicker call updates
 * the countdown text, and a tick of zero dismisses the dialog; the confirm button also dismisses
 * it, through ConfirmClickListener. onBaomingResult and onGameResultGot do nothing, and
 * needShowHintDialog reports false.
 */
package com.daltedex.module_pixelpaint.basegame.end;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameListener;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.basegame.model.AftGameInfo;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;

public class WaitingDialog extends DialogFragment implements BaseGameListener{

    private View        mConfirm;
    private TextView    mCountDownTv;

    public static WaitingDialog instance(){
        return new WaitingDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_base_game_waiting, container, false);
        initView(view);
        // Clears the window background so only the inflated layout's own shapes are visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        BaseGameManager.getInstance().registerListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int width = displaymetrics.widthPixels;
        // Width becomes the full display width in pixels while the window's current height
        // attribute is reused. For example, a 1080-pixel-wide screen gives a 1080-wide dialog
        // whose height is unchanged.
        int height = getDialog().getWindow().getAttributes().height;
        getDialog().getWindow().setLayout(width, height);
    }

    private void initView(View view) {
        mConfirm = view.findViewById(R.id.confirm);
        mConfirm.setOnClickListener(new ConfirmClickListener(this));

        mCountDownTv = view.findViewById(R.id.count_down);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered in onCreateView; later ticks must not reach the dismissed dialog's views.
        BaseGameManager.getInstance().unregisterListenr(this);
    }

    @Override
    public boolean needShowHintDialog() {
        return false;
    }

    @Override
    public void onBaomingResult(int result) {

    }

    @Override
    public void onGameResultGot(AftGameInfo info) {

    }

    @Override
    public void onTicker(long restSeconds) {
        // Zero means the countdown is over; returning early dismisses without formatting a zero
        // time.
        if (restSeconds == 0){
            dismissAllowingStateLoss();
            return;
        }
        // ServerTimeManager turns the remaining seconds into the displayed text.
        mCountDownTv.setText(ServerTimeManager.getStringTimeLeft(restSeconds));
    }
}
