/*
 * Robolectric tests of the base contest against the stub server, with time advanced through
 * ContestClock. The main test signs up on the entry page and ticks until about a minute before the
 * start, when the app asks again. It then starts the contest on the server, paints the picture
 * with Painter once the entry page hands over, and shortens the contest's duration so a long tick
 * ends it. The second test checks that a painting screen opened exactly at the start tick is not
 * closed.
 */
package com.daltedex.module_pixelpaint.basegame;

import static harness.MainLooper.nextStarted;
import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.data.ImageFileHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import harness.ContestClock;
import harness.Painter;
import stubserver.StubServer;

/**
 * The base contest as a player goes through it: signing up on its entry page more than a minute
 * before the start, painting its picture once it plays, and the result with the won share.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseContestTest {
    private ContestClock clock;

    @Before
    public void setUp() throws Exception {
        clock = new ContestClock("base", 90);
    }

    @After
    public void tearDown() {
        ContestClock.stop();
    }

    @Test
    public void aSignedUpPlayerWhoPaintsInTimeWinsTheShare() throws Exception {
        GameBaseActivity entry = Robolectric.buildActivity(GameBaseActivity.class).setup().get();
        clock.tick(1);
        // The sign-up button must be visible before the contest starts.
        assertTrue(entry.findViewById(R.id.baoming).isShown());
        entry.findViewById(R.id.baoming).performClick();
        waitFor(() -> BaseGameManager.getInstance().getPreGameInfo().isBaoming);
        // The server keeps the sign-ups of contest 1 as a list; this user must now be in it.
        assertTrue(((List<?>) StubServer.STATE.get("contest.base.1.signup")).contains(clock.user));

        // a minute before the start the app asks again; then the contest starts on the server
        for (int second = 0; second < 90 && BaseGameManager.getInstance().getRestTime() > 58; second++) {
            clock.tick(1);
        }
        Thread.sleep(300);
        // A zero-second tick after the real 300 ms pause, with no time advanced.
        clock.tick(0);
        // The server start is set one second in the past, in the epoch seconds that now returns.
        StubServer.STATE.put("contest.base.start", String.valueOf(now() - 1));
        for (int second = 0; second < 90 && !entry.isFinishing(); second++) {
            clock.tick(1);
        }
        assertTrue(entry.isFinishing());
        String paint = BaseGameManager.getInstance().getPreGameInfo().gameImage;
        waitFor(() -> ImageFileHelper.getExternalFileJson(entry, paint) != null);
        DrawActivity draw = Robolectric.buildActivity(DrawActivity.class, nextStarted(DrawActivity.class)).setup().get();
        Painter.paint(draw, paint);
        waitFor(draw::isFinishing);
        Activity end = Robolectric.buildActivity(GameBaseActivity.class, nextStarted(GameBaseActivity.class)).setup().get();
        // The server records this user among the finishers of contest 1.
        waitFor(() -> String.valueOf(StubServer.STATE.get("contest.base.1.finish")).contains(clock.user));

        // the contest ends: the result gives the whole cash to its one finisher
        StubServer.STATE.put("contest.base.duration", String.valueOf(now() - Long.parseLong((String) StubServer.STATE.get("contest.base.start"))));
        clock.tick(301);
        waitFor(() -> end.findViewById(R.id.result_tv) != null);
        // The shortest time must show minutes 00 and a single-digit tens of seconds, i.e. under
        // ten seconds.
        assertTrue(((TextView) end.findViewById(R.id.result_tv)).getText().toString().contains("·最短用时: 00:0"));
        assertTrue(String.valueOf(StubServer.STATE.get("withdraw.entries." + clock.user)).contains("基础赛奖励"));
        // With this user as the only finisher, the whole prize of 20000 is won.
        assertEquals(20000, BaseGameManager.getInstance().getLastGameResultInfo().winCash);
    }

    @Test
    public void aDrawingScreenOpenedAtTheStartTickStaysOpen() throws Exception {
        // clock.second advances one second at a time, for at most 100 seconds, until the manager
        // reports the game as playing.
        for (int second = 0; second < 100 && !BaseGameManager.getInstance().isGamePlaying(); second++) {
            clock.second();
        }
        // the start tick has come, the first tick of the playing time not yet
        String paint = BaseGameManager.getInstance().getPreGameInfo().gameImage;
        waitFor(() -> ImageFileHelper.getExternalFileJson(RuntimeEnvironment.getApplication(), paint) != null);
        // Started from the application context in base-game mode, as the app would do at the start
        // tick.
        DrawActivity.startActivity(RuntimeEnvironment.getApplication(), paint, DrawActivity.TYPE_GAME_BASE);
        DrawActivity draw = Robolectric.buildActivity(DrawActivity.class, nextStarted(DrawActivity.class)).setup().get();
        waitFor(() -> true);
        assertFalse(draw.isFinishing());
    }

    private static long now() {
        // Epoch seconds, matching the unit of the contest.base.start and contest.base.duration
        // values on the server.
        return System.currentTimeMillis() / 1000;
    }
}
