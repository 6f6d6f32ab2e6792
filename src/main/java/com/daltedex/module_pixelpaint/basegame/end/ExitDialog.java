/*
 * Full-screen dialog with two buttons. Each button dismisses the dialog first, then plays a click
 * sound and records a usage event tagged with the current base game id. Only cancel also finishes
 * the host, so confirm returns the player to the running game unchanged. A show event is recorded
 * every time the view is built, and onStart stretches the window to the screen size.
 */
package com.daltedex.module_pixelpaint.basegame.end;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.UsageUtil;
import com.game.baseutil.ScreenSizeUtil;

/**
 * Exit confirmation shown when the player presses back during a base game. Confirm keeps
 * playing; cancel leaves the game and finishes the host activity.
 */
public class ExitDialog extends DialogFragment {

    /**
     * Plain factory that takes no arguments.
     */
    public static ExitDialog instance() {
        return new ExitDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout draws its own dimmed backdrop, so the default dialog frame is cleared.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View rootView = inflater.inflate(R.layout.pp_fix_dialog_base_game_exit, container, false);
        rootView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss keeps a click that arrives after the host has saved its
                // state from throwing.
                dismissAllowingStateLoss();
                SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
                UsageUtil.recordBasicGame("key_base_game_exit_confirm",
                        "game_id", BaseGameManager.getInstance().getCurrentGameId());
            }
        });
        rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // Null once the fragment is detached; the dialog is already dismissed, so only
                // finishing is skipped.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                // Sound and logging still run after finish(), because finishing an activity does
                // not stop the current call.
                SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
                UsageUtil.recordBasicGame("key_base_game_exit_cancel",
                        "game_id", BaseGameManager.getInstance().getCurrentGameId());
            }
        });
        UsageUtil.recordBasicGame("key_base_game_exit_show",
                "game_id", BaseGameManager.getInstance().getCurrentGameId());
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, once the dialog window exists, so the dialog covers the whole screen
        // instead of wrapping its content.
        getDialog().getWindow().setLayout(ScreenSizeUtil.getScreenInfo().widthPixels, ScreenSizeUtil.getScreenInfo().heightPixels);
    }
}
