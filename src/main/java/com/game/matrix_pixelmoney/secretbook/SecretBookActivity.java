/*
 * Screen with a fixed layout, a back icon that runs the normal back handling, and one display stat
 * event logged in onCreate; start opens it from any Context.
 */
package com.game.matrix_pixelmoney.secretbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.module_pixelpaint.R;

/**
 * The money guide ("secret book"): the cash rewards and the ways to earn them, laid out as
 * RewardNodeView and RewardHintView rows; the back icon closes it.
 */
public class SecretBookActivity extends BaseAppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SecretBookActivity.class);
        // Starting an activity from a non-activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.changeStatusBarV2(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_activity_secret_book);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Logged in onCreate, so it fires once per creation, including recreation after a
        // configuration change, and not on every return to the screen.
        StatRecorder.recordEvent("path_homepage", "money_miji_page_display");
    }
}
