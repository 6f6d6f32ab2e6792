/*
 * Inflates the shared game-hint layout, sets the advance-game text and wires two buttons, both of
 * which finish the hosting activity. Confirm first posts the event on RxBus, then starts the
 * advance game activity from the application context, records usage and plays a sound before
 * finishing. Cancel only plays the sound and finishes. A show event is recorded every time the
 * view is created.
 */
package com.daltedex.module_pixelpaint.advancegame.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.advancegame.GameAdvanceActivity;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvanceGameManager;
import com.daltedex.module_pixelpaint.basegame.model.OneMinuteHintModel;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.UsageUtil;

/**
 * Reminder that an advance game is about to start, shown by GameAdvanceHintActivity: entering
 * closes an open drawing screen (OneMinuteHintModel) and opens the game's entry page; staying
 * just closes the reminder.
 */
public class EntryHintDialog extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.contests_fragment_game_hint, container, false);
        TextView hint = root.findViewById(R.id.contests_hint_text);
        hint.setText(R.string.contests_advance_game_hint);
        root.findViewById(R.id.contests_hint_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before the game activity is started, so the close request goes out first.
                RxBus.getIns().post(new OneMinuteHintModel());
                // Started with the application context, not the activity, because this activity
                // finishes right after; the false flag is passed as it stands.
                GameAdvanceActivity.start(BaseUtil.getAppContext(), false);
                UsageUtil.recordAdvanceGame("entry_hint_confirm_click", "game_id", AdvanceGameManager.getInstance().getCurrentGameId());
                SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
                // getActivity is null once the fragment is detached, and a late click then skips
                // finishing.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        root.findViewById(R.id.contests_hint_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // Recorded on every view creation, including after the fragment is recreated.
        UsageUtil.recordAdvanceGame("entry_hint_show", "game_id", AdvanceGameManager.getInstance().getCurrentGameId());
        return root;
    }
}
