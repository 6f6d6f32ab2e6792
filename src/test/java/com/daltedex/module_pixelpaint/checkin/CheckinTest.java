/*
 * Robolectric test of daily check-in from the lottery screen against the stub server. Two earlier
 * days are seeded into the checkin_info preference. The test presses the entry button to open the
 * check-in dialog, checks in, and expects a third day stamped with today's date and the next
 * index. A repeated check-in through CheckInUtil is rejected without adding a day, and closing the
 * dialog leaves the entry button showing the checked-in state and disabled.
 */
package com.daltedex.module_pixelpaint.checkin;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.LotteryActivity;
import com.daltedex.module_pixelpaint.bean.CheckInInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CheckinTest {
    @Test
    public void theDayIsCheckedInOnceOnTheServerDateAfterTheDaysBefore() throws Exception {
        StubServer.start();
        // Two earlier days with indexes 0 and 1, so today's entry is expected at index 2.
        PrefUtil.setKey("checkin_info", "{\"checkin_info\":[{\"today\":\"20200101\",\"index\":0},{\"today\":\"20200102\",\"index\":1}]}");
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        TextView entry = lottery.findViewById(R.id.btn_checkin_exchange);
        entry.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is the latest one shown, opened by pressing the entry button; its button
        // starts with the not-yet-checked-in label.
        TextView button = dialog.findViewById(R.id.checkin_btn);
        assertEquals("立即签到", button.getText().toString());

        button.performClick();
        // The check-in result arrives asynchronously and is stored as a third day.
        waitFor(() -> CheckInUtil.getCheckInInfo().getcheckin_info().size() == 3);
        List<CheckInInfo.DailyCheckInInfo> days = CheckInUtil.getCheckInInfo().getcheckin_info();
        // Formatted in the device's default time zone; Locale.US keeps the digits ASCII, matching
        // the stored yyyyMMdd form.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        assertEquals(today, days.get(2).getToday());
        assertEquals(2, days.get(2).getIndex());
        assertEquals("今日已签到", button.getText().toString());
        // a second check-in on the same day fails and adds nothing
        Boolean[] again = new Boolean[1];
        // The callback receives whether the check-in succeeded; the array lets the lambda report
        // it to the waiting test.
        CheckInUtil.checkIn(result -> again[0] = result);
        waitFor(() -> again[0] != null);
        assertFalse(again[0]);
        assertEquals(3, CheckInUtil.getCheckInInfo().getcheckin_info().size());

        dialog.findViewById(R.id.close_btn).performClick();
        // After the dialog closes, the entry button shows the checked-in label and can no longer
        // be pressed.
        assertEquals("已签到", entry.getText().toString());
        assertFalse(entry.isEnabled());
    }
}
