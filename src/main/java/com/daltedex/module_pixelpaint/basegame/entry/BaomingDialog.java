/*
 * Shows a non-cancelable, full-width dialog that pictures either a success or a failure image, and
 * records which one was shown along with the current game id. The factory stores the outcome flag
 * both in the field and in the arguments bundle, and the flag is read back from the bundle before
 * the view is built. The back button dismisses the dialog through CancelClickListener.
 */
package com.daltedex.module_pixelpaint.basegame.entry;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.util.UsageUtil;

public class BaomingDialog extends DialogFragment {

    /**
     * True selects the success image and success event, and false selects the failure ones.
     */
    public boolean isSuccess;

    private View mBack;
    private ImageView mResultImage;

    public static BaomingDialog instance(boolean isSuccess){
        BaomingDialog dialog = new BaomingDialog();
        dialog.isSuccess = isSuccess;
        Bundle args = new Bundle();
        args.putBoolean("isSuccess", isSuccess);
        dialog.setArguments(args);
        // Back presses and outside taps cannot close it; only the back button's listener dismisses
        // it.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The field value serves as the default, so a bundle without the key keeps whatever
            // the factory set; when the framework recreates the dialog, the bundle is what carries
            // the flag.
            isSuccess = getArguments().getBoolean("isSuccess", isSuccess);
        }
        View view = inflater.inflate(R.layout.dialog_base_game_baoming, container, false);
        initView(view);

            if (isSuccess){
                UsageUtil.recordBasicGame("baoming_dialog_success_show", "game_id", BaseGameManager.getInstance().getCurrentGameId());
            } else {
                UsageUtil.recordBasicGame("baoming_dialog_failed_show", "game_id", BaseGameManager.getInstance().getCurrentGameId());
            }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int width = displaymetrics.widthPixels;
        int height = getDialog().getWindow().getAttributes().height;
        getDialog().getWindow().setLayout(width, height);
        // The window spans the full display width, keeps its current height and gets a transparent
        // background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView(View view) {
        mBack = view.findViewById(R.id.back);

        mResultImage = view.findViewById(R.id.result_image);

        if (isSuccess){
            mResultImage.setImageResource(R.drawable.base_game_baoming_success);
        } else {
            mResultImage.setImageResource(R.drawable.base_game_baoming_failed);
        }

        mBack.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
