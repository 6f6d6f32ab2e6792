/*
 * Robolectric test that plays the advance contest end to end against the stub server, with
 * ContestClock driving the app's notion of time. The entry page is ticked second by second until
 * the server's start makes it finish. The contest picture is then painted through Painter on the
 * DrawActivity opened at the start. Finally the result page is followed until it shows first place
 * and the server records the reward.
 */
package com.daltedex.module_pixelpaint.advancegame;

import static harness.MainLooper.nextStarted;
import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvanceGameManager;
import com.daltedex.module_pixelpaint.data.ImageFileHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import harness.ContestClock;
import harness.Painter;
import stubserver.StubServer;

/**
 * The advance contest as a player goes through it: waiting on its entry page through the start,
 * painting its picture, and the result with the winner's cash.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvanceContestTest {
    /**
     * Created fresh in setUp for each test; its user field names the player in the server's
     * records.
     */
    private ContestClock clock;

    @Before
    public void setUp() throws Exception {
        clock = new ContestClock("advance", 30);
    }

    @After
    public void tearDown() {
        // stop is static, so it ends whatever clock the test started, even if an assertion failed
        // midway.
        ContestClock.stop();
    }

    @Test
    public void aPlayerWaitingThroughTheStartPaintsAndWins() throws Exception {
        Activity entry = Robolectric.buildActivity(GameAdvanceActivity.class).setup().get();
        // Entry page must stay open before the server reports a start.
        clock.tick(1);
        assertFalse(entry.isFinishing());
        // the contest starts on the server, then on the app's clock
        StubServer.STATE.put("contest.advance.start", String.valueOf(System.currentTimeMillis() / 1000 - 1));
        // Ticks at most 40 seconds, stopping as soon as the entry page finishes, which happens
        // when it opens the painting screen.
        for (int second = 0; second < 40 && !entry.isFinishing(); second++) {
            clock.tick(1);
        }
        assertTrue(entry.isFinishing());
        String paint = AdvanceGameManager.getInstance().getPreGameInfo().gameImage;
        // The painting screen needs the picture's JSON on external storage, so this waits until
        // the download has written it.
        waitFor(() -> ImageFileHelper.getExternalFileJson(entry, paint) != null);
        // the painting screen, opened at the start tick, has the contest's time
        DrawActivity draw = Robolectric.buildActivity(DrawActivity.class, nextStarted(DrawActivity.class)).setup().get();
        waitFor(() -> true);
        assertFalse(draw.isFinishing());
        Painter.paint(draw, paint);
        // The painting screen closes itself once the picture is complete.
        waitFor(draw::isFinishing);

        Activity end = Robolectric.buildActivity(GameAdvanceActivity.class, nextStarted(GameAdvanceActivity.class)).setup().get();
        waitFor(() -> AdvanceGameManager.getInstance().getAftGameInfo().isReady());
        waitFor(() -> ((TextView) end.findViewById(R.id.result_tv)).getText().toString().contains("您本场排名：第1名"));
        // The withdraw entries stored for this user must include the advance reward label.
        assertTrue(String.valueOf(StubServer.STATE.get("withdraw.entries." + clock.user)).contains("进阶赛奖励"));
    }
}
