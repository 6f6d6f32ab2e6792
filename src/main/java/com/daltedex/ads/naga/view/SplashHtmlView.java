/*
 * Splash view whose content is the ad's HTML, shown in a full-size HtmlAdView child that shares
 * this view's state listener and session. It starts non-closeable, and destroy also destroys the
 * child once one has been created.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * HTML splash view
 */
public class SplashHtmlView extends BaseSplashView {

  public HtmlAdView htmlView;

  public SplashHtmlView(Context context) {
    super(context);
    closeable = false;
  }

  @Override
  public void destroy() {
    super.destroy();
    if (htmlView != null) {
      htmlView.destroy();
    }
  }

  @Override
  public void setData(AdInfo data) throws ErrorCodeException {
    super.setData(data);
    // This is checked on this.adData after super.setData runs, so empty HTML fails before any
    // child is built.
    if(TextUtils.isEmpty(this.adData.rewardInfo.html)) {
      throw new ErrorCodeException(ErrorCode.SPLASH_HTML_DATA_ERROR);
    }
    try {
      htmlView = new HtmlAdView(context);
      htmlView.setAdStateListener(stateListener);
      htmlView.setAdSession(adSession);
      htmlView.setData(this.adData);
      FrameLayout.LayoutParams htmlParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      htmlParams.gravity = Gravity.CENTER;
      this.addView(htmlView, htmlParams);
      onDataSet();
    } catch (Exception e) {
      throw new ErrorCodeException(ErrorCode.CREATE_SPLASH_HTML_ERROR);
    }
  }

}
