package com.daltedex.smartdialer.lamech;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.daltedex.smartdialer.v6.TPDStartupActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPushBecomesANotificationThatOpensTheStartScreenAtItsTarget() throws Exception {
        StubServer.start();
        StubServer.STATE.put("push.title", "今日奖励");
        StubServer.STATE.put("push.url", "app://pixel/main?target=gashapon");
        try {
            // the app registers at its start, before this test's server is up: it registers again
            LamechManager.getInstance().init();
            ShadowNotificationManager notifications = Shadows.shadowOf(app.getSystemService(NotificationManager.class));
            waitFor(() -> notifications.size() == 1);
            Notification notification = notifications.getAllNotifications().get(0);
            assertEquals("今日奖励", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
            Intent opens = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(TPDStartupActivity.class.getName(), opens.getComponent().getClassName());
            assertEquals("gashapon", opens.getStringExtra("extra_target"));

            // swiped away after the app's process restarted, when the push's info is gone
            Intent dismissed = Shadows.shadowOf(notification.deleteIntent).getSavedIntent();
            LamechManager.getInstance().removePushInfoSchema(dismissed.getIntExtra(LamechRecordReceiver.EXTRA_KEY_NOTIFICATION_ID, -1));
            new LamechRecordReceiver().onReceive(app, dismissed);
        } finally {
            StubServer.STATE.remove("push.title");
        }
    }

    @Test
    public void aVendorNotificationOpensOneStartScreenWithItsTarget() throws Exception {
        ActivityController<TPDStartupActivity> controller = Robolectric.buildActivity(TPDStartupActivity.class, clicked("gashapon", "b1")).create();
        TPDStartupActivity start = controller.get();
        assertEquals("gashapon", start.getIntent().getStringExtra("extra_target"));
        assertEquals("notification", start.getIntent().getStringExtra("extra_from"));
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        // a second push tapped while the start screen still runs brings its own target
        controller.newIntent(clicked("ranking", "b2"));
        assertEquals("ranking", start.getIntent().getStringExtra("extra_target"));
    }

    private Intent clicked(String target, String batch) throws Exception {
        JSONObject schema = new JSONObject().put("notification", new JSONObject().put("title", "今日奖励"))
                .put("data", new JSONObject().put("action", new JSONObject().put("actionType", 2)
                        .put("actionUrl", "app://pixel/main?target=" + target)));
        String msgs = new JSONArray().put(new JSONObject().put("type", "RECOMMEND_ANDROID_PUSH_SCHEMA_V1")
                .put("batchId", batch).put("data", schema.toString())).toString();
        return new Intent(app, TPDStartupActivity.class).putExtra("tppf", "cos").putExtra("msgs", msgs);
    }
}
