/*
 * Full-screen splash ad host. It builds a FrameLayout with a splash background and hands it to a
 * ViewHolder, which renders either a platform ad or a template ad chosen by the intent extras and
 * finishes the activity when it closes. While the activity is resumed, a Handler wrapping
 * FinishCallback is published in the static AdJavascriptHandler.mStartupHandler, so any message
 * sent to it finishes the activity. On pause that field is cleared and a finish is scheduled after
 * 500 ms. On destroy the cached local startup ad path is cleared.
 */
package com.daltedex.smartdialer.startup;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.commercial.AdJavascriptHandler;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.commercial.splash.ViewHolder;
import com.game.matrix_pixelmoney.R;

import java.io.Closeable;
import java.io.IOException;
import java.lang.ref.SoftReference;

public class StartupCommercialActivity extends TPBaseActivity {
    private Handler handler;
    public static String EXTRA_PLATFORM = "EXTRA_PLATFORM";
    public static String EXTRA_DATA = "EXTRA_DATA";
    public static String EXTRA_MADB = "EXTRA_MADB";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout layout = new FrameLayout(this);
        // API 23 and later use the newer splash drawable; older versions fall back to the original
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout.setBackgroundResource(R.drawable.splash_new);
        } else {
            layout.setBackgroundResource(R.drawable.splash);
        }
        setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ViewHolder viewHolder = new ViewHolder(this,
                AdsConstant.TYPE_STARTUP_ADS, layout, new Closeable() {
            @Override
            public void close() throws IOException {
                if (!isFinishing()) {
                    finish();
                }
            }
        });

        handler = new Handler(new FinishCallback(this));
        AdJavascriptHandler.mStartupHandler = handler;

        // Platform 1 means the data extra is a URL shown as a template ad with a 20000 ms limit.
        // Any other value, including the -1 default, is treated as a platform ad with a file path.
        int platform = getIntent().getIntExtra(EXTRA_PLATFORM, -1);
        if(platform != 1) {
            String filePath = getIntent().getStringExtra(EXTRA_DATA);
            // EXTRA_MADB is given in seconds and defaults to 2, so the holder gets 2000 ms unless
            // the sender sets it. StartupCommercialManager sends 5, which gives 5000 ms.
            int madb = getIntent().getIntExtra(EXTRA_MADB, 2) * 1000;
            viewHolder.showPlatformAd(platform, filePath, madb);
        }else{
            final String url = getIntent().getStringExtra(EXTRA_DATA);
            viewHolder.showTemplateAd(url, 20000);
        }


    }

    private static class FinishCallback implements Handler.Callback {
        /**
         * A soft reference keeps the queued callback from holding the activity strongly while
         * messages wait.
         */
        private SoftReference<Activity> weakReference;

        FinishCallback(Activity activity) {
            this.weakReference = new SoftReference<>(activity);
        }

        @Override
        public boolean handleMessage(Message msg) {
            Activity activity = weakReference.get();
            // Returns true only when it actually finishes a live activity; otherwise the message
            // is reported as unhandled.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                return true;
            }
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdJavascriptHandler.mStartupHandler = handler;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdJavascriptHandler.mStartupHandler = null;
        if (!isFinishing()) {
            // Leaving the screen without finishing closes the ad 500 ms later.
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommercialDataManagerImpl.getInst().clearLocalAdsPath(AdsConstant.TYPE_STARTUP_ADS);
    }

}
