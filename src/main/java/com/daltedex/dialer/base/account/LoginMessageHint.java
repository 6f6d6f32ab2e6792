/*
 * Shows one of two help texts, chosen by the intent's hint_type extra.
 */
package com.daltedex.dialer.base.account;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.R;

/**
 * Help for a code that did not come: hint type 0 after one text message, 1 otherwise.
 */
public class LoginMessageHint extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing hint_type counts as 1, so the other text shows unless a caller passes 0
        // explicitly.
        setContentView(R.layout.login_message_hint);
        ((TextView) findViewById(R.id.login_message_hint)).setText(getIntent().getIntExtra("hint_type", 1) == 0
                ? R.string.login_message_hint_sms : R.string.login_message_hint_other);
    }
}
