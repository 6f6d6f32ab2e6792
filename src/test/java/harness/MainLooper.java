/*
 * Polling helpers for any action whose effect arrives later. waitFor runs the main looper's due
 * work, checks the condition, then sleeps, so background threads can post back in between.
 * nextStarted builds on waitFor to wait for one activity's intent.
 */
package harness;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

/** Runs the main looper while background work, such as a call to the stand-in server, finishes. */
public final class MainLooper {
    private MainLooper() {
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline uses the wall clock, because idle does not move it. The do-while checks the
        // condition at least once, even when the first idle takes longer than ten seconds.
        long end = System.currentTimeMillis() + 10000;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /** Waits for the next activity of that class that the app starts; others are passed over. */
    public static Intent nextStarted(Class<? extends Activity> type) throws Exception {
        // A one-element array carries the intent out of the lambda; intents for other classes are
        // taken off Robolectric's queue and dropped.
        Intent[] found = {null};
        waitFor(() -> {
            Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && type.getName().equals(intent.getComponent().getClassName())) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
