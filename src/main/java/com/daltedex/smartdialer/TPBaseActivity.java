package com.daltedex.smartdialer;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;

/**
 * Base of the app-start screens.
 */
public class TPBaseActivity extends BaseAppCompatActivity {
}
