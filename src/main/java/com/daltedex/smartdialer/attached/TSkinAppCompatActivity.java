/*
 * On a skin change the activity only finishes itself; the skin package name is not used.
 */
package com.daltedex.smartdialer.attached;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;

/**
 * An activity that is told when the skin changes.
 */
public class TSkinAppCompatActivity extends BaseAppCompatActivity {
    public void onSkinChanged(String skinPackage) {
        finish();
    }
}
