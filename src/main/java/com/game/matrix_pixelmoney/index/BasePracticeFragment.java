/*
 * Card for the base game. It registers with BaseGameManager for ticker callbacks, which keep the
 * joined badge, the countdown and the next-registration hint current. onDestroyView unregisters it
 * and stops the Lottie background. On resume it spends one automatic registration credit from
 * GashaponAutoCounter when the player is neither registered nor in a running game. enterGame opens
 * the base game, unless a game is running that the player did not register for; then a waiting
 * dialog is shown instead.
 */
package com.game.matrix_pixelmoney.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.basegame.GameBaseActivity;
import com.daltedex.module_pixelpaint.basegame.end.WaitingDialog;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameListener;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.basegame.model.AftGameInfo;
import com.daltedex.module_pixelpaint.basegame.model.TabGameInfo;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.DateUtil;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;

public class BasePracticeFragment extends AbsIndexFragment implements BaseGameListener {
    private View joinedBadge;
    private TextView timeText, hintText;
    private LottieAnimationView bgAnim;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_practice_frag, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        joinedBadge = view.findViewById(R.id.joined);
        timeText = (TextView) view.findViewById(R.id.time);
        hintText = (TextView) view.findViewById(R.id.next_hint);
        bgAnim = (LottieAnimationView) view.findViewById(R.id.bg);
        // Started here and cancelled in onDestroyView.
        LottieAnimUtils.startLottieAnim(bgAnim, "lottie_animations/index_base_game_bg", true);

        BaseGameManager.getInstance().registerListener(this);
    }

    @Override
    void enterGame() {
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
        // Example: a game is playing and the player's registration flag is false, so the waiting
        // dialog is shown. If either condition fails, the game activity opens.
        if (BaseGameManager.getInstance().isGamePlaying() && !BaseGameManager.getInstance().getPreGameInfo().isBaoming) {
            // 此时还不能进入
            if (getFragmentManager() != null) {
                getFragmentManager()
                        .beginTransaction()
                        .add(WaitingDialog.instance(), "WaitingDialog")
                        .commitAllowingStateLoss();
            }
        } else GameBaseActivity.start(BaseUtil.getAppContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // One credit is spent per automatic registration. With a count of 2, the first resume that
        // finds the player unregistered and no game running calls gotoBaoming and leaves 1.
        // Resumes while registered or during a game spend nothing.
        if (GashaponAutoCounter.getAutoCount() > 0) {
            if (!BaseGameManager.getInstance().getTabGameInfo().isBaoming && !BaseGameManager.getInstance().isGamePlaying()) {
                BaseGameManager.getInstance().gotoBaoming();
                GashaponAutoCounter.addAutoCount(-1);
                ToastUtil.showMessage(getContext(), "已为您自动报名基础场比赛");
            }
        }
    }

    @Override
    public boolean needShowHintDialog() {
        return true;
    }

    @Override
    public void onTicker(long nextGameTime) {
        TabGameInfo info = BaseGameManager.getInstance().getTabGameInfo();
        joinedBadge.setVisibility(info.isBaoming ? View.VISIBLE : View.GONE);

        if (BaseGameManager.getInstance().isGamePlaying()) {
            hintText.setVisibility(View.VISIBLE);
            timeText.setText("比赛进行中");
            hintText.setText("下场比赛将于" +
                    DateUtil.formateDateForHm(info.endTs * 1000L) + "点开始报名");
        } else {
            hintText.setVisibility(View.GONE);
            timeText.setText(ServerTimeManager.getStringTimeLeft(nextGameTime));
        }
    }

    @Override
    public void onBaomingResult(int resultCode) {

    }

    @Override
    public void onGameResultGot(AftGameInfo info) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the singleton manager would keep calling onTicker on views that are gone.
        BaseGameManager.getInstance().unregisterListenr(this);
        bgAnim.cancelAnimation();
    }
}
