/*
 * Deferred task that releases the end card view only if, when it runs, the view is neither
 * attached nor already destroyed.
 */
package com.daltedex.ads.naga.view;

public class AutoRefreshTask implements Runnable{

  public final EndCardView controller;

  public AutoRefreshTask(EndCardView controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    if (!EndCardView.isAttached(controller) && !EndCardView.isDestroyed(controller)) {
      controller.release();
    }
  }
}
