/*
 * The Runner calls serve before the Application exists; start then sets up the phone, launches the
 * first activity, and runs each step followed by settle and print. The fields are the back stack
 * as the harness keeps it: stack holds the activities with the top at the head, controllers their
 * Robolectric controllers, stopped those stopped and not yet restarted, under the activities still
 * to be created, and system an open system screen, if any. launch, background, foreground and
 * close move activities through their lifecycle. settle decides which of them to call from what
 * the app started or finished. windows and find serve both print and the steps.
 */
package harness;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.policy.DecorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer;

/**
 * The start command, not a test; it plays the phone. Its Runner starts the stand-in server (with
 * -Dstart.state's entries "key=value,..." in its STATE) and sets the app's clock to the machine's
 * before the Application is created; the phone is online on a validated Wi-Fi network, has a
 * gallery, a camera, the package installer, the settings, overlay settings and dialer screens,
 * hands each TextureView its surface and gives videos a length. It starts the launcher activity
 * (or -Dstart.activity with -Dstart.extras "key=value,...", where {server} stands for the
 * stand-in server's address), runs the main looper with the real clock, moves activities through
 * their lifecycle as they start and finish, prints the screen (its windows: activity, dialogs,
 * popups, float window; the posted notifications and the latest toast) and saves
 * target/screen-N.png; then runs -Dstart.steps, split by ';', printing the screen after each:
 * click:KEY, tap:KEY@X,Y (a tap at X,Y px of the view), scroll:KEY (swipes up to the end),
 * type:KEY=TEXT, back (the back key), wait:MS, open:CLASS EXTRAS (extras as in -Dstart.extras),
 * pick:FILE (the gallery's or the camera's answer), allow (the overlay permission, on its
 * settings screen), home, broadcast:ACTION, notification:N (a tap on the Nth one). KEY is a
 * view's id name or text, in the top-most window that has it; KEY#N is its Nth match.
 */
@RunWith(Start.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * push puts an activity on top and peek returns the top one.
     */
    private final Deque<Activity> stack = new ArrayDeque<>();
    /**
     * Each activity's controller, the handle through which the harness moves its lifecycle; the
     * entry is removed in close.
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /**
     * Activities stopped by background. foreground restarts an activity only if it is in this set,
     * and add returning false keeps stop from running twice.
     */
    private final Set<Activity> stopped = new HashSet<>();
    /**
     * TextureViews that already have a surface, so each gets onSurfaceTextureAvailable once.
     */
    private final Set<TextureView> surfaces = new HashSet<>();
    /**
     * The intent of a system screen open over the app. settle sets it and answer clears it; the
     * back, pick and allow steps act on it while it is set.
     */
    private Intent system;
    /** The activities started together with one on the stack, still to be created when it finishes. */
    private final Map<Activity, List<Intent>> under = new HashMap<>();
    /**
     * Count of saved screenshots, naming target/screen-1.png, screen-2.png and so on.
     */
    private int shots;
    /**
     * Number of toasts already printed, so print reports the latest toast only when a new one has
     * been shown.
     */
    private int toasts;
    /**
     * The last permission request answered; comparing by identity keeps one request from being
     * answered again on every settle pass.
     */
    private ShadowActivity.PermissionsRequest answered;

    /** Runs Start with the stand-in server up, its STATE set and the clock set before the Application is created. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrapped) throws Throwable {
            // the sandbox's own Start, so that the app and the steps see one StubServer
            bootstrapped.getDeclaringClass().getMethod("serve").invoke(null);
            // serve has run before super.beforeTest creates the Application, so the server and the
            // clock are ready when the app starts.
            super.beforeTest(sandbox, method, bootstrapped);
        }
    }

    public static void serve() throws IOException {
        // start returns the server's address, which is printed. Entries without '=' at index 1 or
        // later are skipped: from "a=1,=2,b" only a=1 is stored.
        System.out.println("stand-in server: " + StubServer.start());
        for (String entry : System.getProperty("start.state", "").split(",")) {
            if (entry.indexOf('=') > 0) {
                StubServer.STATE.put(entry.substring(0, entry.indexOf('=')), entry.substring(entry.indexOf('=') + 1));
            }
        }
        // the harness reads the machine's clock, the app the one that Robolectric runs; frames come
        // as that clock goes on, and don't push it on by themselves
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        phone(app);
        // With no start.activity, the package's launch intent is used, or else the first activity
        // that answers MAIN with LAUNCHER; get(0) throws if none does.
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                ResolveInfo info = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
        } else {
            intent = new Intent().setClassName(app, name);
        }
        launch(putExtras(intent, System.getProperty("start.extras", "")));
        // Gives the first screen 1.5 s of real time to load before it is printed.
        settle(1500);
        print("start");
        for (String step : System.getProperty("start.steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            run(step);
            // A wait:MS step does nothing in run and settles for MS milliseconds; every other step
            // settles for one second.
            settle(step.startsWith("wait:") ? Long.parseLong(step.substring(5)) : 1000);
            print(step);
        }
    }

    /**
     * The phone's parts: a validated Wi-Fi network, a gallery, a camera, the package installer, the
     * settings, overlay settings and dialer screens, videos 15 s long.
     */
    private void phone(Application app) throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The older NetworkInfo and the newer NetworkCapabilities both report connected Wi-Fi, so
        // the app sees the same network whichever API it asks.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(wifi);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        IntentFilter gallery = new IntentFilter(Intent.ACTION_PICK);
        gallery.addDataType("image/*");
        IntentFilter installer = new IntentFilter(Intent.ACTION_VIEW);
        installer.addDataType("application/vnd.android.package-archive");
        IntentFilter overlay = new IntentFilter(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        overlay.addDataScheme("package");
        IntentFilter dialer = new IntentFilter(Intent.ACTION_DIAL);
        dialer.addDataScheme("tel");
        IntentFilter camera = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        IntentFilter settings = new IntentFilter(Settings.ACTION_SETTINGS);
        // Each filter gets a screen named after its action in package android.system, which
        // differs from the app's package, so settle treats an intent resolved to it as a system
        // screen. CATEGORY_DEFAULT is added because an implicit startActivity intent matches only
        // filters that declare it.
        for (IntentFilter filter : new IntentFilter[] {gallery, camera, installer, overlay, settings, dialer}) {
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            ComponentName screen = new ComponentName("android.system", filter.getAction(0));
            Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(screen);
            Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(screen, filter);
        }
        // Every media source reports a duration of 15000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
    }

    /**
     * Parses "key=value,..." after {server} is replaced: id=42 becomes the int 42, id='0042' the
     * string 0042, name=abc the string abc. Values over nine digits stay strings, which keeps
     * parseInt in range. An empty string adds nothing, and a value cannot contain ','.
     */
    private Intent putExtras(Intent intent, String extras) {
        for (String extra : extras.split(",")) {
            int eq = extra.indexOf('=');
            if (eq > 0) {
                String value = extra.substring(eq + 1).replace("{server}", System.getProperty(StubServer.PROPERTY));
                if (value.matches("-?\\d{1,9}")) {
                    intent.putExtra(extra.substring(0, eq), Integer.parseInt(value));
                } else {
                    // a value in single quotes stays a string, such as an id made of digits
                    intent.putExtra(extra.substring(0, eq), value.replaceAll("^'(.*)'$", "$1"));
                }
            }
        }
        return intent;
    }

    /** Starts an activity over the top one, which is paused and, once the new one shows, stopped. */
    private void launch(Intent intent) throws ClassNotFoundException {
        // The intent must name its class; settle has already set one for an intent it resolved.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        Activity below = stack.peek();
        // The activity below is paused before the new one is created, as on a phone; it is stopped
        // only after the new one has resumed and shown.
        if (below != null && below.isResumed()) {
            unfocus(below).pause();
        }
        controllers.put(controller.create().get(), controller);
        stack.push(controller.get());
        if (!controller.get().isFinishing()) {
            // as on a phone, an activity that finishes in onCreate is not started or resumed
            controller.start().postCreate(null).resume().visible();
            // background stops the activity below at most once; below is null for the first
            // activity.
            background(below);
        }
    }

    /**
     * Starts the activities that the app started in one go: as on a phone, the last one shows and
     * the others wait under it, each created once the one above it finishes.
     */
    private void launch(List<Intent> intents) throws ClassNotFoundException {
        // Given [A, B, C], C is launched now and A and B wait under it; when C finishes,
        // launch([A, B]) shows B with A under it.
        launch(intents.get(intents.size() - 1));
        if (intents.size() > 1) {
            under.put(stack.peek(), new ArrayList<>(intents.subList(0, intents.size() - 1)));
        }
    }

    private void background(Activity activity) {
        if (activity != null && activity.isResumed()) {
            unfocus(activity).pause();
        }
        // stopped.add returns false for an activity that is already stopped, so stop runs at most
        // once until foreground restarts it; a finishing activity is left for close.
        if (activity != null && !activity.isFinishing() && stopped.add(activity)) {
            controllers.get(activity).stop();
        }
    }

    private ActivityController<? extends Activity> unfocus(Activity activity) {
        // Window focus is taken away before pause when the activity has it, the order a phone
        // uses.
        return activity.hasWindowFocus() ? controllers.get(activity).windowFocusChanged(false) : controllers.get(activity);
    }

    /** Brings the top activity back: restarted if stopped, handed the result of the request, resumed. */
    private void foreground(Intent request, int code, Intent data) {
        Activity top = stack.peek();
        // Only activities that background stopped are restarted; one that is paused but not
        // stopped goes straight to resume.
        if (stopped.remove(top)) {
            controllers.get(top).restart();
        }
        try {
            // receiveResult throws for an activity that did not start this request for a result;
            // the catch below ignores it.
            Shadows.shadowOf(top).receiveResult(request, code, data);
        } catch (RuntimeException notForResult) {
            // started without startActivityForResult: no result to hand back
        }
        // A top that finished while taking the result is not resumed; the next settle pass pops
        // it.
        if (!top.isResumed() && !top.isFinishing()) {
            controllers.get(top).resume();
        }
    }

    /** Pauses, stops and destroys a finished activity as far as it got, and takes its window away. */
    private void close(Activity done) {
        stopped.remove(done);
        // close runs the activity through its remaining lifecycle states; its decor view is then
        // removed, so the window manager no longer lists it.
        controllers.remove(done).close();
        View decor = done.getWindow().peekDecorView();
        if (decor != null && decor.isAttachedToWindow()) {
            done.getWindowManager().removeViewImmediate(decor);
        }
    }

    private void run(String step) throws Exception {
        // arg is the text after the first ':', or the whole step when there is none, as for back
        // and home.
        String arg = step.substring(step.indexOf(':') + 1);
        Application app = RuntimeEnvironment.getApplication();
        // While a system screen is open, back leaves it with a cancel and does not reach the app.
        if (step.equals("back") && system != null) {
            answer(Activity.RESULT_CANCELED, null);
        } else if (step.equals("back")) {
            // the key goes down and up through the top-most window, to its views, then its activity or dialog
            View top = windows().get(0);
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("click:")) {
            View view = find(arg);
            // A matched text may sit inside a clickable row, so the click goes to the nearest
            // clickable ancestor, or to the window's top view when none is clickable.
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        } else if (step.startsWith("tap:")) {
            // The last '@' splits the key from the point, so a key may contain '@': tap:a@b@10,20
            // taps the view a@b at 10, 20 px from its top-left corner.
            String[] at = arg.substring(arg.lastIndexOf('@') + 1).split(",");
            View view = find(arg.substring(0, arg.lastIndexOf('@')));
            int[] origin = new int[2];
            view.getLocationInWindow(origin);
            float x = origin[0] + Float.parseFloat(at[0]);
            float y = origin[1] + Float.parseFloat(at[1]);
            long now = SystemClock.uptimeMillis();
            // The events go to the root view, so the touch reaches whatever lies at that point, as
            // on a screen.
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        } else if (step.startsWith("scroll:")) {
            // a finger swipes the list up and lifts at rest, as often as it takes to show its end
            View view = find(arg);
            int[] origin = new int[2];
            view.getLocationInWindow(origin);
            float x = origin[0] + view.getWidth() / 2f;
            // At most 100 swipes. Each one starts at 80% of the view's height, moves in 10 steps
            // of 6% to 20% over 200 ms, and lifts at 700 ms.
            for (int swipe = 0; swipe < 100 && view.canScrollVertically(1); swipe++) {
                long now = SystemClock.uptimeMillis();
                float y = origin[1] + view.getHeight() * 0.8f;
                view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                for (int move = 1; move <= 10; move++) {
                    y -= view.getHeight() * 0.06f;
                    view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * move, MotionEvent.ACTION_MOVE, x, y, 0));
                }
                view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, x, y, 0));
                // Each swipe's posted work runs before canScrollVertically is asked again.
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
        } else if (step.startsWith("notification:")) {
            // N counts from 1 in the order that print lists the notifications.
            StatusBarNotification posted = notifications().get(Integer.parseInt(arg) - 1);
            // An auto-cancel notification is removed before its intent is sent, as a tap does on a
            // phone.
            if ((posted.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                app.getSystemService(NotificationManager.class).cancel(posted.getTag(), posted.getId());
            }
            posted.getNotification().contentIntent.send();
        } else if (step.startsWith("type:")) {
            // The limit of 2 keeps any later '=' in the text: type:q=a=b sets q's text to a=b.
            String[] parts = arg.split("=", 2);
            ((TextView) find(parts[0])).setText(parts[1]);
        } else if (step.startsWith("open:")) {
            String[] parts = arg.split(" ", 2);
            launch(putExtras(new Intent().setClassName(app, parts[0]), parts.length > 1 ? parts[1] : ""));
        } else if (step.startsWith("pick:") && system != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(system.getAction())) {
            // the camera writes its photo to the uri that the app handed it
            try (OutputStream out = app.getContentResolver().openOutputStream(system.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                Files.copy(Paths.get(arg), out);
            }
            // RESULT_OK with no data; the app reads the photo from the uri that it passed.
            answer(Activity.RESULT_OK, null);
        } else if (step.startsWith("pick:") && system != null) {
            // The gallery answers with a file uri of the given path, made absolute against the
            // working directory.
            answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(arg).getAbsoluteFile())));
        } else if (step.equals("allow") && system != null) {
            // Grants the overlay permission, then returns from the settings screen with
            // RESULT_CANCELED.
            ShadowSettings.setCanDrawOverlays(true);
            answer(Activity.RESULT_CANCELED, null);
        } else if (step.equals("home")) {
            // Home sends the broadcast that closes system dialogs with reason homekey, then calls
            // userLeaving, then pauses and stops the top activity.
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            controllers.get(stack.peek()).userLeaving();
            background(stack.peek());
        } else if (step.startsWith("broadcast:")) {
            app.sendBroadcast(new Intent(arg));
        } else if (!step.startsWith("wait:")) {
            // Also reached by pick and allow when no system screen is open.
            throw new IllegalArgumentException("unknown step, or no system screen for it: " + step);
        }
    }

    /** Leaves the system screen (gallery, settings) with its result, back to the activity that opened it. */
    private void answer(int code, Intent data) {
        // system is cleared before foreground, so a later back reaches the app again.
        Intent request = system;
        system = null;
        foreground(request, code, data);
    }

    /**
     * Runs the main looper with the machine's clock while background work finishes; follows started
     * and finished activities and system screens, handing a finished activity's result back to the one below.
     */
    private void settle(long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        do {
            // Moves Robolectric's uptime on to the machine's clock, which serve set it to: if it
            // lags 40 ms, 40 ms of the looper's delayed work runs; if it does not lag, it still
            // moves 1 ms.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, System.currentTimeMillis() - SystemClock.uptimeMillis())));
            // the activities started since the last pass, in the order that they were started
            List<Intent> started = new ArrayList<>();
            // Each intent goes to the front of the list, reversing the order the queue hands them
            // out in.
            for (Intent next = Shadows.shadowOf(app).getNextStartedActivity(); next != null; next = Shadows.shadowOf(app).getNextStartedActivity()) {
                started.add(0, next);
            }
            List<Intent> together = new ArrayList<>();
            for (Intent next : started) {
                ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
                // Only implicit intents are resolved. One that resolves to nothing is neither a
                // system screen nor launched, so it is dropped.
                if (next.getComponent() == null && info != null && !info.activityInfo.packageName.equals(app.getPackageName())) {
                    // a screen of the system, such as the gallery: the app waits in the background for its answer
                    system = next;
                    background(stack.peek());
                } else if (next.getComponent() == null && info != null) {
                    // an action that one of the app's activities declares, resolved as the phone does
                    next.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                }
                if (next.getComponent() != null) {
                    together.add(next);
                }
            }
            // All activities found in one pass count as started together: the last one shows and
            // the rest wait under it.
            if (!together.isEmpty()) {
                launch(together);
            }
            // The bottom activity is never popped, so the stack always has a top for print and
            // windows.
            while (stack.size() > 1 && stack.peek().isFinishing()) {
                Activity done = stack.pop();
                if (done.isResumed()) {
                    controllers.get(done).pause();
                }
                // Popping first makes the next activity the top. A finished activity with
                // activities waiting under it creates them; otherwise the activity below gets its
                // result and resumes.
                List<Intent> waiting = under.remove(done);
                if (waiting != null) {
                    launch(waiting);
                } else {
                    foreground(done.getIntent(), Shadows.shadowOf(done).getResultCode(), Shadows.shadowOf(done).getResultIntent());
                }
                // The finished activity is stopped and destroyed only after the new top has
                // resumed.
                close(done);
            }
            // A copy is iterated, since remove changes the stack.
            for (Activity below : new ArrayList<>(stack)) {
                if (below != stack.peek() && below.isFinishing()) {
                    // as on a phone, an activity that finished under the one that it started goes away
                    stack.remove(below);
                    close(below);
                }
            }
            View decor = stack.peek().getWindow().getDecorView();
            // Focus is given once the decor view has a view root, that is once it has been added
            // to the window manager.
            if (stack.peek().isResumed() && !stack.peek().hasWindowFocus() && decor.getViewRootImpl() != null) {
                // the resumed top activity's window has the focus once it is drawn
                controllers.get(stack.peek()).windowFocusChanged(true);
            }
            // Checked on every pass, so a request made during any step is allowed on the next
            // pass.
            answerPermissions(stack.peek());
            for (View window : windows()) {
                PageLoader.loadPages(window);
                giveSurfaces(window);
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** The renderer's part: a TextureView that shows gets its surface. */
    private void giveSurfaces(View view) {
        // surfaces.add is tested last, so a view is recorded only when it shows and has a
        // listener; a TextureView that is hidden now gets its surface once it shows.
        if (view instanceof TextureView && view.isShown() && ((TextureView) view).getSurfaceTextureListener() != null && surfaces.add((TextureView) view)) {
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The phone's permission dialog: the user allows what the activity asked for. */
    private void answerPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (asked == null || asked == answered) {
            return;
        }
        answered = asked;
        Shadows.shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // All zeros: PackageManager.PERMISSION_GRANTED is 0, so every permission reads as granted.
        int[] results = new int[asked.requestedPermissions.length];
        System.out.println("---- permissions allowed: " + String.join(", ", asked.requestedPermissions));
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /**
     * The windows that show, from the top-most down to the top activity's own (which, as on a phone,
     * lies under its dialogs and popups): its dialogs and popups and the app's windows, such as the
     * float window.
     */
    private List<View> windows() {
        List<View> shown = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context owner = view.getContext();
            // Unwraps ContextWrapper layers, such as a dialog's themed context, to find the
            // activity that owns the window, if any.
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            boolean activityWindow = false;
            for (Activity activity : stack) {
                // Every stacked activity's own decor is excluded here; the top's decor is appended
                // at the end.
                activityWindow |= view == activity.getWindow().peekDecorView();
            }
            // Keeps visible windows that belong to no activity, such as the float window, or to
            // the top activity, such as its dialogs; each is inserted at the front, so the last
            // one listed comes first.
            if (!activityWindow && (!(owner instanceof Activity) || owner == stack.peek()) && view.getVisibility() == View.VISIBLE) {
                shown.add(0, view);
            }
        }
        shown.add(stack.peek().getWindow().getDecorView());
        return shown;
    }

    /** The view that KEY (id name or text, #N for the Nth) names in the top-most window that has it. */
    private View find(String key) {
        // key#N picks the Nth match, 1 by default: OK#2 finds the second view whose id name or
        // text is OK. Matches are counted per window, and the first window with at least N of them
        // wins.
        int n = key.matches(".*#\\d+") ? Integer.parseInt(key.substring(key.lastIndexOf('#') + 1)) : 1;
        String name = key.matches(".*#\\d+") ? key.substring(0, key.lastIndexOf('#')) : key;
        for (View window : windows()) {
            List<View> found = new ArrayList<>();
            find(window, name, found);
            if (found.size() >= n) {
                return found.get(n - 1);
            }
        }
        throw new IllegalArgumentException("no view " + key);
    }

    /**
     * Searches depth-first in child order. A view that is not VISIBLE is skipped with all its
     * children, and a TextView matches on its exact text as well as on its id name.
     */
    private void find(View view, String key, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (key.equals(idName(view)) || view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), key, found);
            }
        }
    }

    private static String idName(View view) {
        try {
            // getResourceEntryName throws for an id that has no resource entry.
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception noName) {
            // an id with no resource name
            return null;
        }
    }

    private void print(String title) throws Exception {
        Activity activity = stack.peek();
        // Each print begins with ==== and the step. Lines starting ---- head each extra window,
        // the system screen, each notification and a toast; text lines follow each window.
        System.out.println("==== " + title + " -> " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        List<View> windows = windows();
        // Windows are printed from the bottom up: the top activity's own comes first, with no
        // header line.
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (i < windows.size() - 1) {
                // For a DecorView, the window's callback names its owner, such as a Dialog or the
                // activity; other windows are named by their view class.
                Window window = windows.get(i) instanceof DecorView ? ReflectionHelpers.getField(windows.get(i), "mWindow") : null;
                System.out.println("---- window " + (window != null && window.getCallback() != null ? window.getCallback() : windows.get(i)).getClass().getName());
            }
            printTexts(windows.get(i), "");
        }
        if (system != null) {
            System.out.println("---- system screen " + system.toUri(0));
        }
        List<StatusBarNotification> posted = notifications();
        for (int i = 0; i < posted.size(); i++) {
            Bundle extras = posted.get(i).getNotification().extras;
            // Progress is shown only when its max is above zero: progress 30 of 100 prints as
            // 30/100.
            int max = extras.getInt(Notification.EXTRA_PROGRESS_MAX);
            System.out.println("---- notification " + (i + 1) + ": " + extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + extras.getCharSequence(Notification.EXTRA_TEXT) + (max > 0 ? " " + extras.getInt(Notification.EXTRA_PROGRESS) + "/" + max : ""));
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // Robolectric keeps the last toast's text after it has gone, so the shown count tells
        // whether a new toast came.
        if (toast != null && ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("---- toast " + toast);
        }
        // The screenshot takes the size of the top activity's window. A zero size, as before the
        // first layout, saves no file and leaves the count unchanged.
        View root = windows.get(windows.size() - 1);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            // the windows one over the other, each where it shows on the screen
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (int i = windows.size() - 1; i >= 0; i--) {
                int[] at = new int[2];
                windows.get(i).getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                // Windows are drawn bottom first, so dialogs and popups cover the activity as they
                // do on screen.
                windows.get(i).draw(canvas);
                canvas.restore();
            }
            // The first file is target/screen-1.png; the target directory must already exist, or
            // FileOutputStream throws.
            File file = new File("target/screen-" + (++shots) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        }
    }

    /** The notifications that the app has posted and not cancelled. */
    private static List<StatusBarNotification> notifications() {
        return Arrays.asList(Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getActiveNotifications());
    }

    private void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String id = idName(view) == null ? "" : "#" + idName(view) + " ";
            // An empty EditText prints its hint, marked (hint); any other empty text prints
            // nothing.
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? "(hint) " + text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println(indent + id + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // indent is passed on unchanged, so every text prints flush left whatever its
                // depth.
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
