/*
 * Handles taps on the baoming button. onClick routes through AutoTrackAspect's aroundClick in the
 * same way as the back listener. onClickBody shows the fragment's loading dialog, calls
 * gotoBaoming on BaseGameManager, logs baoming_click with the current game id and plays a short
 * sound.
 */
package com.daltedex.module_pixelpaint.basegame.entry;

import android.view.View;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.dialog.LoadingDialog;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.UsageUtil;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BaomingClickListener
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final BaseGameEntryFragment fragment;

  static
  {
    ajc$preClinit();
  }

  BaomingClickListener(BaseGameEntryFragment fragment)
  {
    this.fragment = fragment;
  }

  private static void ajc$preClinit()
  {
    Factory factory = new Factory("BaseGameEntryFragment.java", BaomingClickListener.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.basegame.entry.BaseGameEntryFragment$3", "android.view.View", "v", "", "void"), 203);
  }

  static final void onClickBody(BaomingClickListener listener, View view, JoinPoint joinPoint)
  {
    // The dialog is created lazily and stored on the fragment, so repeated taps reuse one
    // instance. The fragment's onBaomingResult dismisses it when a result arrives.
    if (listener.fragment.mLoadingDialog == null)
      listener.fragment.mLoadingDialog = new LoadingDialog();
    listener.fragment.mLoadingDialog.show(listener.fragment.getContext());
    // The dialog is shown before the request, so it stays on screen while the fragment waits for
    // onBaomingResult.
    BaseGameManager.getInstance().gotoBaoming();
    String event = "baoming_click";
    String key = "game_id";
    BaseGameManager manager = BaseGameManager.getInstance();
    UsageUtil.recordBasicGame(event, key, manager.getCurrentGameId());
    SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
  }

  @Override
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
    BaomingClickListener$AjcClosure1 closure = new BaomingClickListener$AjcClosure1(new Object[] { this, view, joinPoint });
    // The body runs only when the aspect proceeds through this linked closure.
    aspect.aroundClick(closure.linkClosureAndJoinPoint(69648));
  }
}
