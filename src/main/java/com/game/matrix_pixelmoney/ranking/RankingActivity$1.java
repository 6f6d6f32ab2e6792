/*
 * Reacts to selections in the ranking activity's radio group. onCheckedChanged does not act
 * directly: it builds an AspectJ join point, packs itself, the group, the boxed id and that join
 * point into a CheckedChangeClosure, and passes it to AutoTrackAspect.trace. The closure's run is
 * what reaches handleCheckedChange, which plays a short sound and tells the owning activity to
 * show the current or the history ranking. A stat event is recorded only for the history tab. The
 * join point's static part is built once, in the static initializer, before any listener can fire.
 */
package com.game.matrix_pixelmoney.ranking;

import android.widget.RadioGroup;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class RankingActivity$1
  implements RadioGroup.OnCheckedChangeListener
{
  /**
   * Shared by every listener instance; it is null until the static initializer has called
   * initStaticPart.
   */
  private static JoinPoint.StaticPart staticPart = null;

  final RankingActivity activity;

  static
  {
    initStaticPart();
  }

  private static void initStaticPart()
  {
    Factory factory = new Factory("RankingActivity.java", RankingActivity$1.class);
    staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCheckedChanged", "com.game.matrix_pixelmoney.ranking.RankingActivity$1", "android.widget.RadioGroup:int", "group:checkedId", "", "void"), 75);
  }

  RankingActivity$1(RankingActivity rankingActivity)
  {
    activity = rankingActivity;
  }

  /**
   * Ids other than the two tab buttons do nothing. The current tab goes through
   * showCurrentRanking, which reuses cached data instead of forcing a fetch.
   */
  static final void handleCheckedChange(RankingActivity$1 listener, RadioGroup group, int checkedId, JoinPoint joinPoint)
  {
    if (checkedId == R.id.ranking_current_rb)
    {
      SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
      listener.activity.showCurrentRanking();
    }
    else if (checkedId == R.id.ranking_history_rb)
    {
      StatRecorder.recordEvent("path_ranking", "ranking_sub_history_clk");
      SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
      listener.activity.showHistoryRanking();
    }
  }

  @Override
  public void onCheckedChanged(final RadioGroup group, final int checkedId)
  {
    /* ************************************************************************
     * 自动埋点
     **************************************************************************  */
    JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, group, Conversions.intObject(checkedId));
    AutoTrackAspect tracer = AutoTrackAspect.getInstance();
    // The order must match the indices read in CheckedChangeClosure.run; checkedId is boxed
    // because the state is an Object array.
    Object[] state = {this, group, Conversions.intObject(checkedId), joinPoint};
    CheckedChangeClosure closure = new CheckedChangeClosure(state);
    tracer.trace(closure.linkClosureAndJoinPoint(69648));
  }
}
