/*
 * Hosts a hint fragment chosen by a style code. Opening it requires BaseGameManager to be
 * initialised and the key_advance_entry_permit preference to be true. AdvanceGameManager opens it
 * with STYLE_ENTRY at the one-minute mark of a game.
 */
package com.daltedex.module_pixelpaint.advancegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.advancegame.view.EntryHintDialog;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.game.baseutil.pages.PageNavigator;

public class GameAdvanceHintActivity extends BaseAppCompatActivity {

    public static final int STYLE_ENTRY = 0x01;

    public static void start(Context context, int style) {
        if (!BaseGameManager.getInstance().isInit()) {
            // The toast is posted through UiThreadExecutor, so start can be called from a thread
            // that is not the UI thread.
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showMessage(BaseUtil.getAppContext(), "网络错误，请检查网络后重试");
                }
            });
            return;
        }
        // Without the permit flag, which defaults to false, the call does nothing and shows no
        // message.
        if (!PrefUtil.getKeyBoolean("key_advance_entry_permit", false)) {
            return;
        }

        Intent intent = new Intent(context, GameAdvanceHintActivity.class);
        intent.putExtra("style", style);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);
        setContentView(R.layout.activity_advance_hint);
        // A missing extra also yields style 0, so such a launch closes at once without showing
        // anything.
        int style = getIntent().getIntExtra("style", 0);
        if (style == 0) {
            finish();
            return;
        }

        EntryHintDialog f = null;
        // Only STYLE_ENTRY maps to a fragment.
        if (style == STYLE_ENTRY) {
            f = new EntryHintDialog();
        }
        PageNavigator.showFragment(getSupportFragmentManager(), R.id.container, f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
