/*
 * Each test builds one ContestClock before it opens any contest screen. The constructor writes the
 * contest schedule into StubServer's STATE, logs a user in and clears the singletons' sInst fields
 * by reflection. Only then does it route RxJava's computation scheduler to a TestScheduler and
 * start the server clock, so every ticker made after that runs on the TestScheduler. tick and
 * second advance that scheduler. stop must be called after the test to remove the hook.
 */
package harness;

import static harness.MainLooper.waitFor;

import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvanceGameManager;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.data.InitResourceRunnable;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import stubserver.StubServer;

/**
 * The contests' clock for a test: the server clock and the contest managers start afresh (they are
 * singletons that outlive a test), and their one-second tickers run on a scheduler that the test
 * moves on, while the stand-in server keeps the machine's clock.
 */
public final class ContestClock {
    private final TestScheduler scheduler = new TestScheduler();
    /** The logged-in user's account on the stand-in server. */
    public final String user;

    /**
     * Schedules the kind's contests ("base" or "advance") on the stand-in server, one an hour of
     * 300 seconds, the next starting in that many seconds; logs a user in, unpacks the bundled
     * pictures as the app's first start does, drops the previous server clock and managers, then
     * starts the app's server clock.
     */
    public ContestClock(String kind, long startIn) throws Exception {
        StubServer.start();
        // The start is in epoch seconds: with startIn 10 at a clock of 1000000 s, the key holds
        // 1000010.
        StubServer.STATE.put("contest." + kind + ".start", String.valueOf(System.currentTimeMillis() / 1000 + startIn));
        StubServer.STATE.put("contest." + kind + ".duration", "300");
        StubServer.STATE.put("contest." + kind + ".period", "3600");
        user = WeChatLogin.login();
        new InitResourceRunnable(null).run();
        // The old ServerTimeManager's listener list is emptied, so screens from an earlier test
        // stop receiving its ticks.
        ServerTimeManager old = (ServerTimeManager) replace(ServerTimeManager.class, null);
        if (old != null) {
            ((List<?>) field(ServerTimeManager.class, "mServerTimeTickerListeners").get(old)).clear();
        }
        // The old BaseGameManager is destroyed and its own subscription ended, so its ticker no
        // longer runs after the new manager starts.
        BaseGameManager base = (BaseGameManager) replace(BaseGameManager.class, null);
        if (base != null) {
            base.destroy();
            ((Subscription) field(BaseGameManager.class, "mSubscription").get(base)).unsubscribe();
        }
        replace(AdvanceGameManager.class, null);
        // The hook is set before init, since a ticker takes its scheduler when it subscribes; one
        // made earlier would keep RxJava's real computation scheduler.
        RxJavaHooks.setOnComputationScheduler(any -> scheduler);
        ServerTimeManager.getInst().init(null);
        // Server time and BaseGameManager's init both come back from background calls, so the
        // looper runs until both are ready; tick(0) then runs what they scheduled for time zero.
        waitFor(() -> ServerTimeManager.getInst().currentTimeMillis() > 0 && BaseGameManager.getInstance().isInit());
        tick(0);
    }

    /**
     * Moves the app's clock on second by second; after each, the main looper runs and what it
     * scheduled for at once (such as a ticker started at a contest's start) runs too.
     */
    public void tick(int seconds) throws Exception {
        // Pass 0 moves time by nothing, so tick(n) makes n+1 passes and advances n seconds:
        // tick(3) moves by 0, 1, 1 and 1.
        for (int i = 0; i <= seconds; i++) {
            scheduler.advanceTimeBy(i == 0 ? 0 : 1, TimeUnit.SECONDS);
            waitFor(() -> true);
            // triggerActions runs work that is due at the current time without moving time, such
            // as a ticker that the looper pass just subscribed.
            scheduler.triggerActions();
            waitFor(() -> true);
        }
    }

    /**
     * Moves the app's clock on by one second and runs the main looper; what that scheduled for at
     * once waits for the next move, as a phone's next frame may come before it.
     */
    public void second() throws Exception {
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        waitFor(() -> true);
    }

    /** The computation scheduler goes back to RxJava's own, also after a failed start. */
    public static void stop() {
        RxJavaHooks.reset();
    }

    /**
     * Swaps the static sInst field and returns the previous value, which is null if no instance
     * was made yet.
     */
    private static Object replace(Class<?> type, Object value) throws Exception {
        Field field = field(type, "sInst");
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
