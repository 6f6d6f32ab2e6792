/*
 * Handles taps on the entry screen's back button. onClick does no work itself: it builds a join
 * point, wraps the listener and view in a closure, and hands it to AutoTrackAspect's aroundClick.
 * onClickBody then closes the host activity, logs waiting_back_click with the current game id and
 * plays a short sound.
 */
package com.daltedex.module_pixelpaint.basegame.entry;

import android.view.View;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.UsageUtil;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener
  implements View.OnClickListener
{
  /**
   * Static description of this onClick execution. It is built once in the static initializer and
   * shared by every join point made in onClick.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final BaseGameEntryFragment fragment;

  static
  {
    ajc$preClinit();
  }

  BackClickListener(BaseGameEntryFragment fragment)
  {
    this.fragment = fragment;
  }

  private static void ajc$preClinit()
  {
    Factory factory = new Factory("BaseGameEntryFragment.java", BackClickListener.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.basegame.entry.BaseGameEntryFragment$1", "android.view.View", "v", "", "void"), 125);
  }

  static final void onClickBody(BackClickListener listener, View view, JoinPoint joinPoint)
  {
    // getActivity can be null once the fragment is detached; the usage record and the sound still
    // run in that case.
    if (listener.fragment.getActivity() != null)
      listener.fragment.getActivity().finish();
    String event = "waiting_back_click";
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
    BackClickListener$AjcClosure1 closure = new BackClickListener$AjcClosure1(new Object[] { this, view, joinPoint });
    // onClickBody is not called here directly. It runs when the aspect proceeds through the linked
    // closure.
    aspect.aroundClick(closure.linkClosureAndJoinPoint(69648));
  }
}
