/*
 * Full-screen dialog fragment that shows how far the player has painted, using a progress bar and
 * a percentage bubble placed along it, and records a view event each time its view is created. Its
 * cancel and confirm buttons are handled by separate listener classes that hold this dialog.
 * Create it with instance(progress) so the value also sits in the arguments.
 */
package com.daltedex.module_pixelpaint.advancegame.view;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.util.UsageUtil;
import com.game.baseutil.DimenHelper;
import com.game.baseutil.ScreenSizeUtil;

public class AdvanceExitDialog extends DialogFragment {

    /**
     * Treated as a percentage: it is shown with a % sign and scaled by /100 for the bubble offset.
     */
    public int progress;
    private View mCancel;
    private View mConfirm;
    private ProgressBar mProgressBar;
    private TextView mProgressHint;

    /**
     * Progress is also kept in the arguments, so it survives the system recreating the fragment.
     */
    public static AdvanceExitDialog instance(int progress) {
        AdvanceExitDialog dialog = new AdvanceExitDialog();
        dialog.progress = progress;
        Bundle args = new Bundle();
        args.putInt("progress", progress);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ColorDrawable(0) is fully transparent, so the default dialog frame does not show behind
        // the layout.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (getArguments() != null) {
            // The argument value wins; the field value is only the fallback if the key is absent.
            progress = getArguments().getInt("progress", progress);
        }
        View rootView = inflater.inflate(R.layout.dialog_advance_game_exit, container, false);
        initView(rootView);
        // 浏览量
        UsageUtil.recordAdvanceGame("key_base_game_exit_show",
                "game_id", BaseGameManager.getInstance().getCurrentGameId());
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm_phone = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm_phone);
        // This is done in onStart, once the dialog window exists, and stretches it to the full
        // screen size reported by ScreenSizeUtil.
        this.getDialog().getWindow().setLayout(ScreenSizeUtil.getScreenInfo().widthPixels, ScreenSizeUtil.getScreenInfo().heightPixels);
    }

    private void initView(View rootView) {
        mCancel = rootView.findViewById(R.id.cancel);
        mConfirm = rootView.findViewById(R.id.confirm);
        mCancel.setOnClickListener(new CancelClickListener(this));
        mConfirm.setOnClickListener(new ConfirmClickListener(this));

        mProgressBar = rootView.findViewById(R.id.progress_bar);
        mProgressHint = rootView.findViewById(R.id.progress_paopao);

        mProgressBar.setProgress(progress);
        mProgressHint.setText("当前进度" + progress + "%");

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mProgressHint.getLayoutParams();
        // The bubble moves 0 to 185 dp in proportion; for example, progress 50 gives 185*50/100 =
        // 92 dp, since integer division drops the .5, which is then converted to pixels.
        params.leftMargin = DimenHelper.dpToPx(185 * progress / 100);
        mProgressHint.setLayoutParams(params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
