package com.game.matrix_pixelmoney.index;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.game.matrix_pixelmoney.MainActivity;
import com.game.baseutil.withdraw.MoneyFormatter;
import com.game.matrix_pixelmoney.MainHeaderFragment;
import com.daltedex.smartdialer.v6.TPDTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import harness.MainLooper;
import harness.WeChatLogin;
import stubserver.StubServer;

/**
 * The home page shows the re-sign icon while today is signed and an earlier day of the week is not;
 * re-signing that day from the icon's dialog signs it on the server, the icon goes and the day's
 * 0.01元 shows in the cash.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void reSigningTheMissedDayFromTheHomePageHidesTheIconAndPaysItsCash() throws Exception {
        String user = WeChatLogin.login();
        List<Integer> signed = new ArrayList<>(Arrays.asList(1, 3));
        StubServer.STATE.put("app.signin_start." + user, LocalDate.now().toEpochDay() - 2);
        StubServer.STATE.put("app.signin." + user + ".0", signed);

        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        View icon = page.findViewById(R.id.sign);
        waitFor(() -> ((TextView) page.findViewById(R.id.nick_name)).getText().toString().startsWith("微信用户"));
        TextView cash = page.findViewById(R.id.cash_tv);
        assertEquals(MoneyFormatter.formatCents(300), cash.getText().toString());
        Thread.sleep(350);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        icon.performClick();
        MainHeaderFragment header = (MainHeaderFragment) page.getSupportFragmentManager().findFragmentById(R.id.header_frag);
        waitFor(() -> header.getChildFragmentManager().findFragmentByTag("index_daily_sign") != null);
        DialogFragment dialog = (DialogFragment) header.getChildFragmentManager().findFragmentByTag("index_daily_sign");
        waitFor(() -> dialog.getView() != null && button(dialog.getView(), 2).isEnabled());
        Thread.sleep(350);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        button(dialog.getView(), 2).performClick();
        waitFor(() -> signed.contains(2) && icon.getVisibility() == View.GONE);
        assertEquals(Arrays.asList(1, 3, 2), signed);
        waitFor(() -> cash.getText().toString().equals(MoneyFormatter.formatCents(301)));
        // the cash reward's dialog offers 我的零钱 alone
        waitFor(() -> dialog.getChildFragmentManager().findFragmentByTag("sign") != null);
        View reward = dialog.getChildFragmentManager().findFragmentByTag("sign").getView();
        assertEquals(View.GONE, reward.findViewById(R.id.bottom_my_tools_btn).getVisibility());
        assertEquals(View.VISIBLE, reward.findViewById(R.id.bottom_my_cash_btn).getVisibility());
    }

    @Test
    public void theBeginButtonOnTheRankPageOpensTheTabs() throws Exception {
        WeChatLogin.login();
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = page.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        Thread.sleep(350);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        page.findViewById(R.id.begin_btn).performClick();
        MainLooper.nextStarted(TPDTabActivity.class);
    }

    /** The sign button of that day (its tag). */
    private static View button(View root, int day) {
        if (root.getId() == R.id.sign_btn && Integer.valueOf(day).equals(root.getTag())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = button(((ViewGroup) root).getChildAt(i), day);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
