/*
 * Runs StartupVerifier.init once per process, on the first onCreate of any subclass, guarded by a
 * static lock and flag.
 */
package com.daltedex.dialer.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DemoBaseActivity extends AppCompatActivity {

    private static final String TAG = "DemoBaseActivity";

    private static boolean sEnvironmentSetup = false;

    private static Object initializerLock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupEnvironment(getApplicationContext());
    }

    private void setupEnvironment(Context context) {
        synchronized (initializerLock) {
            // This flag is separate from StartupVerifier's own. A second init run finds
            // apk_version already current and does nothing.
            if (!sEnvironmentSetup) {
                StartupVerifier.init(context);
                sEnvironmentSetup = true;
            }
        }
    }
}
