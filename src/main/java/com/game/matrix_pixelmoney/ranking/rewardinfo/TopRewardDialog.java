/*
 * Dialog fragment that shows three avatar images from a RewardInfo passed in through newInstance.
 * The model travels in the fragment arguments and is read back in onCreate. onViewCreated then
 * uses it to load each avatar with Glide. onStart applies a wrap-content height, a fixed width, a
 * transparent background and a 0.7 dim.
 */
package com.game.matrix_pixelmoney.ranking.rewardinfo;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.game.matrix_pixelmoney.commons.AvatarTransformation;

public class TopRewardDialog extends DialogFragment {

    private RewardInfo topUser;

    /**
     * Build through this factory rather than the constructor, since onCreate fills topUser only
     * from these arguments. The arguments also survive the fragment being recreated.
     */
    public static TopRewardDialog newInstance(RewardInfo topUser) {
        Bundle args = new Bundle();
        args.putParcelable("KEY_TOP_USER_MODEL", topUser);
        TopRewardDialog dialog = new TopRewardDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The key must match the one written in newInstance.
            topUser = args.getParcelable("KEY_TOP_USER_MODEL");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The title feature is requested before the dialog content is set, as Window requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_top_reward_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // TopRewardDialog$1 dismisses this dialog without recording a close event.
        view.findViewById(R.id.close_iv).setOnClickListener(new TopRewardDialog$1(this));

        ImageView avatarOneImgView = view.findViewById(R.id.avatar_one_iv);
        ImageView avatarTwoImgView = view.findViewById(R.id.avatar_two_iv);
        ImageView avatarThreeImgView = view.findViewById(R.id.avatar_three_iv);

        // Three independent loads, one per ImageView, each passed through its own
        // AvatarTransformation instance.
        Glide.with(getContext()).load(topUser.getFirstAvatar())
                .bitmapTransform(new AvatarTransformation(getContext()))
                .into(avatarOneImgView);

        Glide.with(getContext()).load(topUser.getSecondAvatar())
                .bitmapTransform(new AvatarTransformation(getContext()))
                .into(avatarTwoImgView);

        Glide.with(getContext()).load(topUser.getThirdAvatar())
                .bitmapTransform(new AvatarTransformation(getContext()))
                .into(avatarThreeImgView);

        StatRecorder.recordEvent("path_ranking", "ranking_top_three_dialog_display");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Adjusted after super.onStart, once the dialog window exists, and reapplied on every
        // start.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = DensityUtil.dp2px(360);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setDimAmount(0.7f);
        window.setAttributes(params);
    }
}
