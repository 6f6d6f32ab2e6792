package harness;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * The start command, not a test: starts the stand-in server (Runner: before the Application is
 * created, with -Dstart.state's entries), creates the manifest's Application,
 * starts the launcher activity (or -Dstart.activity with -Dstart.extras "key=value,...", where
 * {server} stands for the stand-in server's address), runs the
 * main looper, prints the screen (and the latest toast) and saves target/screen-N.png; then runs -Dstart.steps, steps
 * split by ';': click:ID_OR_TEXT, type:ID=TEXT, back, wait:MS, open:CLASS EXTRAS (starts an activity,
 * extras as in -Dstart.extras), printing the screen after each. -Dstart.state "key=value,..." puts
 * entries into the stand-in server's STATE.
 */
@RunWith(Start.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final Deque<Activity> stack = new ArrayDeque<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private int shots;
    private int toasts;
    private ShadowActivity.PermissionsRequest answered;

    /** Runs Start with the stand-in server up and its STATE set before the Application is created. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrapped) throws Throwable {
            // the sandbox's own Start, so that the app and the steps see one StubServer
            bootstrapped.getDeclaringClass().getMethod("serve").invoke(null);
            super.beforeTest(sandbox, method, bootstrapped);
        }
    }

    public static void serve() throws IOException {
        System.out.println("stand-in server: " + StubServer.start());
        for (String entry : System.getProperty("start.state", "").split(",")) {
            if (entry.indexOf('=') > 0) {
                StubServer.STATE.put(entry.substring(0, entry.indexOf('=')), entry.substring(entry.indexOf('=') + 1));
            }
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
        settle(1500);
        print("start");
        for (String step : System.getProperty("start.steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            run(step);
            settle(step.startsWith("wait:") ? Long.parseLong(step.substring(5)) : 1000);
            print(step);
        }
    }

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

    private void launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) {
            // as on a phone, an activity that finishes in onCreate is not started or resumed
            controller.start().postCreate(null).resume().visible();
        }
        controllers.put(controller.get(), controller);
        stack.push(controller.get());
    }

    private void run(String step) throws ClassNotFoundException {
        View root = screenRoot();
        if (step.equals("back")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.onBackPressed();
            } else {
                stack.peek().onBackPressed();
            }
        } else if (step.startsWith("click:")) {
            View view = find(root, step.substring(6));
            if (view == null) {
                throw new IllegalArgumentException("no view " + step);
            }
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        } else if (step.startsWith("type:")) {
            String[] parts = step.substring(5).split("=", 2);
            View view = find(root, parts[0]);
            if (!(view instanceof TextView)) {
                throw new IllegalArgumentException("no text view " + step);
            }
            ((TextView) view).setText(parts[1]);
        } else if (step.startsWith("open:")) {
            String[] parts = step.substring(5).split(" ", 2);
            launch(putExtras(new Intent().setClassName(RuntimeEnvironment.getApplication(), parts[0]), parts.length > 1 ? parts[1] : ""));
        } else if (!step.startsWith("wait:")) {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /**
     * Runs the main looper while background work finishes; follows started and finished activities,
     * handing a finished activity's result back to the one below.
     */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            // the app's clock goes with the real one, so delayed tasks and click intervals run as on a phone
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // an action that one of the app's activities declares, resolved as the phone does
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                if (info != null) {
                    next.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                }
            }
            if (next != null && next.getComponent() != null) {
                launch(next);
            }
            while (stack.size() > 1 && (stack.peek().isFinishing() || stack.peek().isDestroyed())) {
                Activity done = stack.pop();
                try {
                    Shadows.shadowOf(stack.peek()).receiveResult(done.getIntent(),
                            Shadows.shadowOf(done).getResultCode(), Shadows.shadowOf(done).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without startActivityForResult: no result to hand back
                }
            }
            for (Activity below : new ArrayList<>(stack)) {
                if (below != stack.peek() && below.isFinishing() && !below.isDestroyed()) {
                    // as on a phone, an activity that finished under the one that it started goes away
                    stack.remove(below);
                    controllers.remove(below).pause().stop().destroy();
                }
            }
            answerPermissions(stack.peek());
            PageLoader.loadPages(screenRoot());
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** The phone's permission dialog: the user allows what the activity asked for. */
    private void answerPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (asked == null || asked == answered) {
            return;
        }
        answered = asked;
        Shadows.shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        System.out.println("---- permissions allowed: " + String.join(", ", asked.requestedPermissions));
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    private View screenRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            return dialog.getWindow().getDecorView();
        }
        return stack.peek().getWindow().getDecorView();
    }

    private View find(View view, String key) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() != View.NO_ID) {
            try {
                if (view.getResources().getResourceEntryName(view.getId()).equals(key)) {
                    return view;
                }
            } catch (Exception ignored) {
                // an id with no resource name
            }
        }
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void print(String title) throws Exception {
        Activity activity = stack.peek();
        System.out.println("==== " + title + " -> " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        printTexts(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("---- dialog " + dialog.getClass().getName());
            printTexts(dialog.getWindow().getDecorView(), "");
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("---- toast " + toast);
        }
        View root = screenRoot();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screen-" + (++shots) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        }
    }

    private void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String id = "";
            try {
                id = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId()) + " ";
            } catch (Exception ignored) {
                // an id with no resource name
            }
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? "(hint) " + text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println(indent + id + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
