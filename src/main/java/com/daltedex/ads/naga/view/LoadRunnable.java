/*
 * Runnable wrapper whose only action is to show the given prompt view.
 */
package com.daltedex.ads.naga.view;

public class LoadRunnable implements Runnable {

  public final AppPromptView loader;

  public LoadRunnable(AppPromptView loader) {
    this.loader = loader;
  }

  @Override
  public void run() {
    loader.show();
  }

}
