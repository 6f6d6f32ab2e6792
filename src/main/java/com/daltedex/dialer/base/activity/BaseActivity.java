package com.daltedex.dialer.base.activity;

/**
 * The plain base of the app's own screens, with the foreground-time stats of
 * BaseAppCompatActivity.
 */
public class BaseActivity extends BaseAppCompatActivity {
}
