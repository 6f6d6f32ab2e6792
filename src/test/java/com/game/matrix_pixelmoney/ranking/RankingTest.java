/*
 * Seeds StubServer.STATE with rank scores, keyed by phase date and account. It reports two
 * paintings through RankResultActivity, which records only the finished one. It then opens
 * RankingActivity, acknowledges its rule dialog to reach the top reward dialog, reads nicknames
 * from the laid-out list and opens the user's own rank dialog. nickName forces a RecyclerView
 * layout on each poll, so rows exist to read.
 */
package com.game.matrix_pixelmoney.ranking;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.game.matrix_pixelmoney.ranking.rankhint.RankResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.LocalDate;
import java.time.LocalDateTime;

import harness.WeChatLogin;
import stubserver.StubServer;

/**
 * Only a finished painting is reported and scores in the current phase; the ranking then lists the
 * user by score, shows last phase's top reward once the rule is acknowledged, and the user's rank.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    @Test
    public void aFinishedPaintingRanksTheUserAmongTheOthers() throws Exception {
        String user = WeChatLogin.login();
        // A phase starts at noon. At 09:00 the phase is yesterday's date, and at 13:00 it is
        // today's.
        String phase = LocalDateTime.now().minusHours(12).toLocalDate().toString();
        // Another account scores 3 in this phase, so it ranks above the user's 1.
        StubServer.STATE.put("rank." + phase + ".13800000001", 3);
        // The previous phase's top score gives the top reward dialog something to show.
        StubServer.STATE.put("rank." + LocalDate.parse(phase).minusDays(1) + ".13700000003", 9);

        Application app = RuntimeEnvironment.getApplication();
        // The painting passed with 0.5f is only half done, so no score or painting record may be
        // reported for it.
        RankResultActivity.start(app, "001002", 0.5f, false);
        Robolectric.buildActivity(RankResultActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
        RankResultActivity.start(app, "001001", 1f, false);
        Robolectric.buildActivity(RankResultActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
        waitFor(() -> StubServer.STATE.containsKey("rank." + phase + "." + user));
        // The finished painting adds one point for the user in this phase.
        assertEquals(1, StubServer.STATE.get("rank." + phase + "." + user));
        assertFalse(StubServer.STATE.containsKey("rankpaint." + phase + "." + user + ".001002"));

        RankingActivity page = Robolectric.buildActivity(RankingActivity.class).setup().get();
        DialogFragment rule = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("RuleDialogFragment");
        waitFor(() -> rule.getView() != null && page.findViewById(R.id.recyclerview) != null);
        rule.getView().findViewById(R.id.btn).performClick();
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("TopRewardDialog") != null);
        // Row 1 is the user with 1 point, named after characters 7 to 10 of the account. Row 0 is
        // the other account with 3 points, shown with the middle four digits masked.
        assertEquals("微信用户" + user.substring(7, 11), nickName(page, 1));
        assertEquals("用户138****0001", nickName(page, 0));

        page.findViewById(R.id.self_ranking).performClick();
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("SelfRewardInfoDialog") != null);
        DialogFragment self = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("SelfRewardInfoDialog");
        waitFor(() -> self.getView() != null && ((TextView) self.getView().findViewById(R.id.self_rank_info_tv)).length() > 0);
        // Below the other account's 3 points, the user is ranked second.
        assertEquals("2位", ((TextView) self.getView().findViewById(R.id.self_rank_info_tv)).getText().toString());
        // The history line is shown too, since the last phase has data.
        assertTrue(self.getView().findViewById(R.id.history_rank_info_tv).isShown());
    }

    private static String nickName(RankingActivity page, int row) throws Exception {
        waitFor(() -> {
            RecyclerView list = page.findViewById(R.id.recyclerview);
            // The list gets a fixed 320 by 1000 size and is laid out on each poll, because
            // RecyclerView only adds children during layout.
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 1000);
            return list.getChildCount() > row;
        });
        RecyclerView list = page.findViewById(R.id.recyclerview);
        TextView name = list.getChildAt(row).findViewById(R.id.nick_name_tv);
        assertNotNull(name);
        // The name is read from the child at that row index, so row 0 is the top of the list.
        return name.getText().toString();
    }
}
