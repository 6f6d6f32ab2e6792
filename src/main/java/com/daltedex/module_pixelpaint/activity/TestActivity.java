/*
 * A test screen for billing and time tracking. onCreate creates a BillingManager with this
 * activity as its update listener. It then shows the total and current stay time in whole minutes,
 * plus the current ads show count. The public methods that take a View serve as click handlers:
 * they query SKU details or start a purchase flow for one in-app product or one of three
 * subscriptions. Every billing result is only logged under the TestActivity tag. The stay-time
 * tracker is a shared singleton, so addStayTime changes what its other users read.
 */
package com.daltedex.module_pixelpaint.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.billing.BillingManager;
import com.daltedex.module_pixelpaint.billing.Sku;
import com.daltedex.module_pixelpaint.common.Settings;
import com.daltedex.module_pixelpaint.util.timetracker.AppTimeTracker;

import java.util.List;

public class TestActivity extends BaseAppCompatActivity implements SkuDetailsResponseListener, BillingManager.BillingUpdatesListener {
  /**
   * Assigned in onCreate; the click handlers dereference it, so they must not run before onCreate.
   */
  private BillingManager mBillingManager;
  
  @Override
  @SuppressLint({"SetTextI18n"})
  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_test);
    this.mBillingManager = new BillingManager(this, this);
    TextView textView = (TextView)findViewById(R.id.stayTime);
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("Total stay time ");
    // Dividing milliseconds by 60000 gives whole minutes, truncated, so 179999 ms shows as 2.
    stringBuilder.append(AppTimeTracker.getInstance().getTotalStayTimeMillis() / 60000L);
    stringBuilder.append(" minutes, ");
    stringBuilder.append("current stay time: ");
    stringBuilder.append(AppTimeTracker.getInstance().getCurrentStayTimeMillis() / 60000L);
    stringBuilder.append(" minutes, ");
    stringBuilder.append("ads show count : ");
    stringBuilder.append(Settings.getCurrentShowAds());
    stringBuilder.append(" minutes");
    textView.setText(stringBuilder.toString());
  }
  
  public void addStayTime(View paramView) {
    // Adds 240000 ms, which is four minutes, to the current stay time. The text only reflects this
    // the next time onCreate runs, because the label is not refreshed here.
    AppTimeTracker.getInstance().setCurrentStayTimeMillis(AppTimeTracker.getInstance().getCurrentStayTimeMillis() + 240000L);
  }
  
  @Override
  public void onBillingClientSetupFinished(int paramInt) {
    // paramInt is the setup result code reported by BillingManager, and it is logged unchanged.
    Log.i("TestActivity", "onBillingClientSetupFinished: " + paramInt);
  }
  
  @Override
  public void onConsumeFinished(String paramString, int paramInt) {
    Log.i("TestActivity", "onConsumeFinished: " + paramString + " " + paramInt);
  }
  
  @Override
  public void onPurchasesUpdated(int paramInt, List<Purchase> paramList) {
    Log.i("TestActivity", "onPurchasesUpdated: " + paramInt + " " + paramList);
  }
  
  @Override
  public void onSkuDetailsResponse(int paramInt, List<SkuDetails> paramList) {
    Log.i("TestActivity", "onSkuDetailsResponse: " + paramInt + " " + paramList);
  }
  
  public void queryAll(View paramView) {
    // In-app and subscription SKUs are queried separately because each call takes one product
    // type. Both responses come back to this activity's onSkuDetailsResponse.
    this.mBillingManager.querySkuDetailsAsync("inapp", Sku.getSkuList("inapp"), this);
    this.mBillingManager.querySkuDetailsAsync("subs", Sku.getSkuList("subs"), this);
  }
  
  public void removeAd(View paramView) {
    // REMOVE_AD is bought as an in-app item, while the subscribe handlers use the subs type. The
    // listener only logs the final result code.
    this.mBillingManager.initiatePurchaseFlow(Sku.REMOVE_AD.getSku(), "inapp", new BillingManager.PurchaseFlowListener() {
          @Override
          public void onPurchaseFlowEnd(int param1Int) {
            Log.i("TestActivity", "onPurchaseFlowEnd: remove_ad " + param1Int);
          }
        });
  }
  
  /**
   * The three subscribe handlers differ only in the Sku constant passed and in the name used in
   * the log message.
   */
  public void subscribe01(View paramView) {
    this.mBillingManager.initiatePurchaseFlow(Sku.UNLIMITED_01.getSku(), "subs", new BillingManager.PurchaseFlowListener() {
          @Override
          public void onPurchaseFlowEnd(int param1Int) {
            Log.i("TestActivity", "onPurchaseFlowEnd: UNLIMITED_01 " + param1Int);
          }
        });
  }
  
  public void subscribe02(View paramView) {
    this.mBillingManager.initiatePurchaseFlow(Sku.UNLIMITED_02.getSku(), "subs", new BillingManager.PurchaseFlowListener() {
          @Override
          public void onPurchaseFlowEnd(int param1Int) {
            Log.i("TestActivity", "onPurchaseFlowEnd: UNLIMITED_02 " + param1Int);
          }
        });
  }
  
  public void subscribe03(View paramView) {
    this.mBillingManager.initiatePurchaseFlow(Sku.UNLIMITED_03.getSku(), "subs", new BillingManager.PurchaseFlowListener() {
          @Override
          public void onPurchaseFlowEnd(int param1Int) {
            Log.i("TestActivity", "onPurchaseFlowEnd: UNLIMITED_03 " + param1Int);
          }
        });
  }
}
