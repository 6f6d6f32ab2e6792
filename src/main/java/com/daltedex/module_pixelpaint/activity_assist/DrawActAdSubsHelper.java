/*
 * Gates the four drawing tools of a DrawActivity behind a subscription or rewarded-ad dialog, and
 * runs the subscription purchase flow through a BillingManager. showSubsAndWatchAdDialog chooses
 * between two branches. The VIP branch spends one of ten daily free uses per tool, counted in a
 * SharedPreferences file named after today's date. The plain branch offers subscribe and watch-ad
 * choices. A purchase runs from startSubsOperation, which records the SKU once the flow starts
 * cleanly, to the listener's onPurchasesUpdated, which matches that SKU, sets buySuccess,
 * refreshes the tools and closes the current dialog. mAlertDialog is shared by both dialogs and
 * the purchase path, and destroy releases the billing manager.
 */
package com.daltedex.module_pixelpaint.activity_assist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.billing.BillingManager;
import com.daltedex.module_pixelpaint.billing.BillingStatus;
import com.daltedex.module_pixelpaint.billing.Sku;
import com.daltedex.module_pixelpaint.common.Settings;
import com.daltedex.module_pixelpaint.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawActAdSubsHelper {


    /**
     * Formats today as an eight-digit year-month-day string. That string names the
     * SharedPreferences file, so every tool count starts again from zero on each new calendar day.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
    private boolean isPromptRewarded;
    private boolean isShieldRewarded;
    private boolean isBombRewarded;
    private boolean isEraserRewarded;
    private String currentToolId;
    DrawActivity context;

    private String materialId;


    // tool types: 0 bomb, 1 magic eraser, 2 prompt, 3 protect
    HashMap<Integer/*/toolType*/, String> recordMap = new HashMap<>();


    /**
     * The id is kept as materialId for purchase event data, and billing is set up before the
     * tool-name map is filled. The helper holds the activity for its whole life, so destroy must
     * run when the activity ends.
     */
    public DrawActAdSubsHelper(DrawActivity drawActivity, String id) {
        this.context = drawActivity;
        this.materialId = id;
        checkAndShowEnterAds();
        requestBackToHomeAds();
        initBilling();
        recordMap.put(0, "bomb");
        recordMap.put(2, "prompt");
        recordMap.put(3, "protect");
        recordMap.put(1, "magic_eraser");

    }

    private void requestBackToHomeAds() {
    }

    private void checkAndShowEnterAds() {
    }


    private BillingManager mBillingManager;
    /**
     * Set only when a purchase flow starts with response 0, and cleared after each purchase
     * update. It links one update back to the plan the user picked.
     */
    private String mCurrentSku;

    private void initBilling() {
        mBillingManager = new BillingManager(context, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished(int result) {

            }

            @Override
            public void onPurchasesUpdated(int result, List<Purchase> purchases) {
                if (BaseUtil.isDebugMode()) {
                    Log.i("DrawActivity", "onPurchasesUpdated: " + result + " " + purchases);
                }
                // The success path needs both a zero result and a non-null list. A zero result
                // with a null list falls into the else branch, which only clears the pending SKU.
                if (result == 0 && purchases != null) {
                    List<Purchase> purchasesCaches = BillingStatus.get().getPurchases();
                    if (BaseUtil.isDebugMode()) {
                        Log.i("DrawActivity", "onPurchasesUpdated: currentSku " + mCurrentSku);
                        Log.i("DrawActivity", "onPurchasesUpdated: purchasesCaches " + purchasesCaches);
                    }
                    if (!TextUtils.isEmpty(mCurrentSku)) {
                        // Every purchase in the list that matches the pending SKU runs the success
                        // steps. Duplicates therefore refresh and dismiss more than once, which
                        // dismissDialog tolerates.
                        for (Purchase p : purchases) {
                            if (mCurrentSku.equals(p.getSku())) {
                                Map<String, String> as = new HashMap<>();
                                as.put("sku", mCurrentSku);
                                as.put("image_id", materialId);
                                as.put("page", "draw");
                                SkuDetails skuDetail = BillingStatus.get().getSkuDetail(p.getSku(), "subs");
                                if (skuDetail != null)
                                    as.put("price", skuDetail.getPrice());		
                                subSuccessCallback(currentBuyProp);
                                // Lets showSubsAndWatchAdDialog take the VIP branch at once, even
                                // while Settings.isUnlimitedUser still returns false.
                                buySuccess = true;
                                hideCurrentAd();
                                dismissDialog(mAlertDialog);
                            }
                        }
                        // Cleared even when nothing matched, so a later, unrelated update cannot
                        // be treated as this purchase.
                        mCurrentSku = null;
                    }
                    // The BillingStatus cache is updated on every successful update, whether or
                    // not a SKU was pending.
                    BillingStatus.get().updatePurchase(purchases);
                } else {
                    if (!TextUtils.isEmpty(mCurrentSku)) {
                        Map<String, String> as = new HashMap<>();
                        as.put("error_code", String.valueOf(result));
                        as.put("sku", mCurrentSku);
                        as.put("page", "draw");
                        // A failed or cancelled update drops the pending SKU, so a retry needs a
                        // fresh startSubsOperation.
                        mCurrentSku = null;
                    }
                }
            }

            @Override
            public void onConsumeFinished(String token, int result) {

            }
        });
    }

    int currentBuyProp;

    // called after a successful purchase or a free VIP use.
    final void subSuccessCallback(final int type) {
        switch (type) {
            case 2:
                break;
            case 0:
                break;
            case 3:
                break;
            case 1:
                break;
            default:
                break;
        }
        // Runs for every type, including unknown ones, so the activity redraws its tools after any
        // grant.
        context.refreshToolView();
    }

    final void watchAdCallback(final int type) {
        switch (type) {
            case 2:
                break;
            case 0:
                break;
            case 3:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    final void startSubsOperation(final String sku) {
        mBillingManager.initiatePurchaseFlow(sku, "subs",
                new BillingManager.PurchaseFlowListener() {
                    @Override
                    public void onPurchaseFlowEnd(int responseCode) {
                        // A nonzero code means the flow did not start. The user sees an error
                        // toast, and mCurrentSku keeps whatever value it had.
                        if (responseCode != 0) {
                            Map<String, String> as = new HashMap<>();
                            as.put("sku", sku);
                            as.put("error_code", String.valueOf(responseCode));
                            if (mBillingManager != null) {
                                mBillingManager.errorToast(responseCode);
                            }
                        } else {
                            // Only this line arms onPurchasesUpdated. Without it, a completed
                            // purchase would update the cache but grant nothing here.
                            mCurrentSku = sku;

                        }
                    }
                });
    }

    /**
     * Prices and button listeners are wired only when all three subscription details are cached.
     * Otherwise the dialog still opens, but shows no prices and its buttons do nothing.
     */
    final void showSubsDetailDialog() {
        View subDetailView = LayoutInflater.from(context).inflate(R.layout.dialog_subscribe_detail, null, false);
        SkuDetails weekSkuDetail = BillingStatus.get().getSkuDetail(Sku.UNLIMITED_01.getSku(), "subs");
        SkuDetails monthSkuDetail = BillingStatus.get().getSkuDetail(Sku.UNLIMITED_02.getSku(), "subs");
        SkuDetails yearSkuDetail = BillingStatus.get().getSkuDetail(Sku.UNLIMITED_03.getSku(), "subs");
        if (weekSkuDetail != null && monthSkuDetail != null && yearSkuDetail != null) {
            TextView monthPrice = subDetailView.findViewById(R.id.month_price);
            TextView yearPrice = subDetailView.findViewById(R.id.year_price);
            TextView weekPrice = subDetailView.findViewById(R.id.week_price);
            TextView realMouthPrice = subDetailView.findViewById(R.id.real_month_price);
            TextView realYearPrice = subDetailView.findViewById(R.id.real_year_price);
            TextView realWeekPrice = subDetailView.findViewById(R.id.real_week_price);
            realMouthPrice.setText(monthSkuDetail.getPrice());
            realYearPrice.setText(yearSkuDetail.getPrice());
            realWeekPrice.setText(weekSkuDetail.getPrice());
            // The month and year prices are passed with 30 and 365 days for Util to rescale. The
            // real_ views beside them keep the full store prices.
            monthPrice.setText(Util.getWeekPriceFromDays(monthSkuDetail.getPrice(), 30f));
            yearPrice.setText(Util.getWeekPriceFromDays(yearSkuDetail.getPrice(), 365f));
            weekPrice.setText(weekSkuDetail.getPrice());
            View sub_year_btn = subDetailView.findViewById(R.id.sub_year_btn);
            View sub_wk_btn = subDetailView.findViewById(R.id.sub_week_btn);
            View sub_mth_btn = subDetailView.findViewById(R.id.sub_month_btn);
            sub_wk_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSubsOperation(Sku.UNLIMITED_01.getSku());
                }
            });
            sub_mth_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSubsOperation(Sku.UNLIMITED_02.getSku());
                }
            });
            sub_year_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSubsOperation(Sku.UNLIMITED_03.getSku());
                }
            });
        }
        // Replaces mAlertDialog without dismissing any earlier dialog, so the purchase path closes
        // only the newest one.
        mAlertDialog = new AlertDialog.Builder(context)
                .setView(subDetailView)
                .create();
        if (mAlertDialog.getWindow() != null)
            mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mAlertDialog.show();
    }

    AlertDialog mAlertDialog;

    /**
     * type must be 0 to 3. Any other value leaves the title resource at 0 and the tool text
     * unresolved. haveSubs and haveAds only control visibility in the plain branch, and haveAds
     * also applies once the VIP allowance is used up.
     */
    public void showSubsAndWatchAdDialog(Drawable drawable,
                                         int type, boolean haveSubs, boolean haveAds) {
        int defaultMessageRes = 0;
        switch (type) {
            case 2:
                defaultMessageRes = R.string.dialog_light;
                break;
            case 0:
                defaultMessageRes = R.string.dialog_bomb;
                break;
            case 3:
                defaultMessageRes = R.string.dialog_protect;
                break;
            case 1:
                defaultMessageRes = R.string.dialog_magic_eraser;
                break;
        }
        boolean becomeSub = Settings.isUnlimitedUser();
        View subsAndAd = LayoutInflater.from(context).inflate(R.layout.dialog_layout_subs_and_ad, null, false);
        ImageView image = subsAndAd.findViewById(R.id.image);
        TextView title = subsAndAd.findViewById(R.id.title);
        TextView message = subsAndAd.findViewById(R.id.message);
        View subsLayout = subsAndAd.findViewById(R.id.subscribe_layout);
        View adLayout = subsAndAd.findViewById(R.id.ad_layout);
        title.setText(defaultMessageRes);
        // VIP status comes from either the stored setting or a purchase completed through this
        // helper.
        if (becomeSub || buySuccess) {
            int todaysToolUse = getTodaysToolUse(type);
            // VIP users get 10 free uses of each tool per day
            if (todaysToolUse < 10) {
                String text = "恭喜成为VIP用户。获取 " + context.getResources().getString(defaultMessageRes) + " 每天免费10次。";
                message.setText(text);
                subsLayout.setVisibility(View.VISIBLE);
                adLayout.setVisibility(View.GONE);
                TextView text1 = subsLayout.findViewById(R.id.subscribe_layout_text_1);
                TextView text2 = subsLayout.findViewById(R.id.subscribe_layout_text_2);
                text1.setText("免费使用");
                text2.setText((10 - todaysToolUse) + " 剩余时间");
                subsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(mAlertDialog);
                        // Re-reads the count at click time instead of reusing todaysToolUse, so a
                        // change made while the dialog was open is not lost. The dialog closes
                        // before the tool is granted.
                        setTodaysToolUse(type, getTodaysToolUse(type) + 1);
                        subSuccessCallback(type);
                    }
                });
            } else {
                message.setText("You have run out today's free chance for " + context.getResources().getString(defaultMessageRes));
                subsLayout.setVisibility(View.GONE);
                // Once the daily allowance is spent, the ad choice is the only way left. It is
                // hidden too when haveAds is false.
                adLayout.setVisibility(haveAds ? View.VISIBLE : View.GONE);
                adLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        watchAdCallback(type);
                    }
                });
            }
        } else {
            subsLayout.setVisibility(haveSubs ? View.VISIBLE : View.GONE);
            adLayout.setVisibility(haveAds ? View.VISIBLE : View.GONE);
            // Non-subscribers get listener objects built from this helper and the tool type, the
            // same pair the VIP branch acts on directly.
            subsLayout.setOnClickListener(new DrawActAdSubsHelperClosure8(this, type));
            adLayout.setOnClickListener(new DrawActAdSubsHelperClosure9(this, type));
            String text = context.getResources().getString(R.string.dialog_get_tools);
            title.setText(defaultMessageRes);
            message.setText(text);
        }
        // Runs in every branch, so the ad layout labels are set even when that layout is hidden.
        TextView text1 = adLayout.findViewById(R.id.ad_layout_text1);
        TextView text2 = adLayout.findViewById(R.id.ad_layout_text2);
        text1.setText("观看视频");
        text2.setText("访问推荐");

        // Glide loads the caller's drawable into the dialog's image view.
        Glide.with(context).load(drawable).into(image);
        mAlertDialog = new AlertDialog.Builder(context)
                .setView(subsAndAd)
                .create();
        if (mAlertDialog.getWindow() != null)
            mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mAlertDialog.show();
    }

    /**
     * Reads the same per-day file that setTodaysToolUse writes, under one key per type. An unknown
     * type reads nothing and returns 0.
     */
    final int getTodaysToolUse(int type) {
        String dateKey = simpleDateFormat.format(new Date());
        SharedPreferences prefs = context.getSharedPreferences(dateKey, Context.MODE_PRIVATE);
        int todaysUse = 0;
        switch (type) {
            case 2:
                todaysUse = prefs.getInt("PROMPT", todaysUse);
                break;
            case 0:
                todaysUse = prefs.getInt("BOMB", todaysUse);
                break;
            case 3:
                todaysUse = prefs.getInt("PROTECT", todaysUse);
                break;
            case 1:
                todaysUse = prefs.getInt("MAGIC_ERASER", todaysUse);
                break;
        }
        return todaysUse;
    }

    /**
     * commit writes synchronously, so a getTodaysToolUse call right after sees the new count. An
     * unknown type commits an empty edit.
     */
    final void setTodaysToolUse(int type, int uses) {
        String dateKey = simpleDateFormat.format(new Date());
        SharedPreferences prefs = context.getSharedPreferences(dateKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        switch (type) {
            case 2:
                editor.putInt("PROMPT", uses);
                break;
            case 0:
                editor.putInt("BOMB", uses);
                break;
            case 3:
                editor.putInt("PROTECT", uses);
                break;
            case 1:
                editor.putInt("MAGIC_ERASER", uses);
                break;
        }
        editor.commit();
    }

    /**
     * Accepts null and swallows exceptions from dismiss, so the purchase callback can close a
     * dialog that is already gone or was never shown.
     */
    public void dismissDialog(DialogInterface dialog) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void hideCurrentAd() {

    }


    /**
     * Releases the billing connection. The null check covers a helper whose setup did not finish.
     */
    public void destroy() {
        if (mBillingManager != null)
            mBillingManager.destroy();
    }

    /**
     * Stays true for the helper's lifetime once any pending subscription matches. It is never
     * reset here.
     */
    boolean buySuccess = false;
}
