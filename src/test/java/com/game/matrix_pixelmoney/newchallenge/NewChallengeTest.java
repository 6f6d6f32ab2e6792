/*
 * Covers the new challenge flow. The host activity attends the challenge on the server, then
 * starts NewChallengeDrawActivity for result once per round. Each round is built from the intent
 * the host started, painted by Painter, and its result is handed back to the host with
 * receiveResult. The host then starts the next round or ends the challenge. The pref
 * key_new_challenge_status records the outcome: 2 after a finished challenge, and 4 when the
 * account is turned away or a round times out. StubServer.STATE carries the task state and the
 * reward entry.
 */
package com.game.matrix_pixelmoney.newchallenge;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.activity.NewChallengeDrawActivity;
import com.daltedex.module_pixelpaint.data.InitResourceRunnable;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;
import com.daltedex.module_pixelpaint.view.ImageCardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import harness.Painter;
import harness.WeChatLogin;
import stubserver.StubServer;

/**
 * The challenge is attended on the server, its two rounds are painted in turn on the bundled
 * pictures, and its finish is rewarded; an account that has had its challenge is turned away.
 */
@RunWith(RobolectricTestRunner.class)
public class NewChallengeTest {
    private String user;

    @Before
    public void setUp() throws Exception {
        user = WeChatLogin.login();
        // Runs the resource setup synchronously, so the bundled pictures are ready before any
        // round opens.
        new InitResourceRunnable(null).run();
    }

    @Test
    public void twoPaintedRoundsFinishTheChallengeAndPayTheReward() throws Exception {
        NewChallengeActivity host = Robolectric.buildActivity(NewChallengeActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(host);
        // The begin button is pressed only after the picture card has its resource.
        waitFor(() -> ((ImageCardView) host.findViewById(R.id.image_2)).isResourceReady());
        // Lets real time pass before the click, as the other tests do before a click.
        Thread.sleep(350);
        host.findViewById(R.id.begin_btn).performClick();
        Intent round1 = nextRound(shadow);
        // The server has the task attended by the time the first round starts.
        assertEquals("attended", StubServer.STATE.get("task.novice." + user));
        assertEquals("Fashion_5", round1.getStringExtra(DrawActivity.IMAGE_ID));
        NewChallengeDrawActivity draw = paint(round1);
        // the first round's picture is done: its dialog leads on to the next
        answer(draw, "NewChallengeFinishFirstDrawDialogFragment", R.id.goto_next_draw, round1, shadow);

        Intent round2 = nextRound(shadow);
        assertEquals("Objects_30", round2.getStringExtra(DrawActivity.IMAGE_ID));
        draw = paint(round2);
        // The last round finishes without a dialog, so the draw activity is already finishing
        // here.
        assertTrue(draw.isFinishing());
        // The activities are built separately, so the round's result has to be delivered to the
        // host by hand.
        shadow.receiveResult(round2, Shadows.shadowOf(draw).getResultCode(), Shadows.shadowOf(draw).getResultIntent());

        waitFor(() -> String.valueOf(StubServer.STATE.get("withdraw.entries." + user)).contains("新手挑战奖励"));
        assertEquals("finished", StubServer.STATE.get("task.novice." + user));
        // Status 2 marks the finished challenge.
        assertEquals(2, PrefUtil.getKeyInt("key_new_challenge_status", 0));
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.activity_container) instanceof NewChallengeFinishFragment);
    }

    @Test
    public void anAccountThatHadItsChallengeIsTurnedAway() throws Exception {
        StubServer.STATE.put("task.novice." + user, "finished");
        NewChallengeActivity host = Robolectric.buildActivity(NewChallengeActivity.class).setup().get();
        Thread.sleep(350);
        host.findViewById(R.id.begin_btn).performClick();
        waitFor(host::isFinishing);
        // Status 4 marks the account turned away.
        assertEquals(4, PrefUtil.getKeyInt("key_new_challenge_status", 0));
        // Drains every activity started for result and checks that none of them is a painting
        // round.
        for (ShadowActivity.IntentForResult started; (started = Shadows.shadowOf(host).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(NewChallengeDrawActivity.class.getName(), started.intent.getComponent().getClassName());
        }
    }

    @Test
    public void aRoundPastItsTimeLimitEndsTheChallenge() throws Exception {
        NewChallengeActivity host = Robolectric.buildActivity(NewChallengeActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(host);
        Thread.sleep(350);
        host.findViewById(R.id.begin_btn).performClick();
        Intent round1 = nextRound(shadow);
        NewChallengeDrawActivity draw = Robolectric.buildActivity(NewChallengeDrawActivity.class, round1).setup().get();
        // Two seconds of looper time are well within the limit, so no timeout dialog may be shown
        // yet.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(null, draw.getSupportFragmentManager().findFragmentByTag("NewChallengeTimeoutDialogFragment"));
        // the server clock, which the time limit runs on, passes the limit
        Field serverTime = ServerTimeManager.class.getDeclaredField("mServerTime");
        serverTime.setAccessible(true);
        // The field counts seconds, so the millisecond limit is divided by 1000 before being
        // added. This moves the server clock exactly past the round's limit.
        serverTime.setLong(ServerTimeManager.getInst(), serverTime.getLong(ServerTimeManager.getInst()) + NewChallengeDrawActivity.TIME_LIMIT_MILLIS / 1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        answer(draw, "NewChallengeTimeoutDialogFragment", R.id.bottom_btn, round1, shadow);
        // A timeout ends the challenge with the same status 4 as a refused account.
        assertEquals(4, PrefUtil.getKeyInt("key_new_challenge_status", 0));
        assertTrue(host.isFinishing());
    }

    /** Taps a button of the round's dialog, which ends the round; its result goes back to the host. */
    private static void answer(NewChallengeDrawActivity draw, String dialog, int button, Intent round, ShadowActivity host) throws Exception {
        // The dialog is looked up once by tag; the test then waits for its view to be created.
        DialogFragment fragment = (DialogFragment) draw.getSupportFragmentManager().findFragmentByTag(dialog);
        waitFor(() -> fragment.getView() != null);
        Thread.sleep(350);
        fragment.getView().findViewById(button).performClick();
        assertTrue(draw.isFinishing());
        // The draw activity's result code and intent are forwarded to the host as the reply to
        // that round's intent.
        host.receiveResult(round, Shadows.shadowOf(draw).getResultCode(), Shadows.shadowOf(draw).getResultIntent());
    }

    /** The next painting screen that a round started; the app's other screens are passed over. */
    private static Intent nextRound(ShadowActivity shadow) throws Exception {
        // A one-element array, because the lambda can only assign through an effectively final
        // reference.
        Intent[] round = {null};
        waitFor(() -> {
            // Each poll takes one started intent from the queue. Intents for other screens are
            // dropped, so they cannot be read again later.
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null && NewChallengeDrawActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                round[0] = next.intent;
            }
            return round[0] != null;
        });
        return round[0];
    }

    /** Opens a round's painting screen and paints each colour's cells with that colour. */
    private static NewChallengeDrawActivity paint(Intent round) throws Exception {
        NewChallengeDrawActivity activity = Robolectric.buildActivity(NewChallengeDrawActivity.class, round).setup().get();
        Painter.paint(activity, round.getStringExtra(DrawActivity.IMAGE_ID));
        // The first round stops at its finish dialog and the last round finishes the activity, so
        // either one ends the wait.
        waitFor(() -> activity.isFinishing() || activity.getSupportFragmentManager().findFragmentByTag("NewChallengeFinishFirstDrawDialogFragment") != null);
        return activity;
    }
}
