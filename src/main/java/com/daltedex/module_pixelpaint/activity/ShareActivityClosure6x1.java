/*
 * Click listener that forwards a tap to the ad helper reached through the callback's owner,
 * passing the callback's ad view and the stored ad.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.ads.platform.AD;

class ShareActivityClosure6x1 implements View.OnClickListener
{
  final ShareActivityClosure6 adCallback;
  final AD ad;

  ShareActivityClosure6x1(ShareActivityClosure6 adCallback, AD ad)
  {
    this.adCallback = adCallback;
    this.ad = ad;
  }

  @Override
  public void onClick(View view)
  {
    adCallback.owner.adHelper.click(adCallback.adView, ad);
  }
}
