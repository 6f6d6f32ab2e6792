/*
 * Puts a notice with event force_exit into StubServer's STATE and starts MainActivity, which must
 * show WarningDialogFragment with that text; clicking known_tv must finish the activity. The keys
 * are removed before a second MainActivity starts, which must show the same notice from what
 * ForceExitPrefs kept.
 */
package com.game.matrix_pixelmoney.warning;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.game.matrix_pixelmoney.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A forced-exit notice shows on the main screen, closes it, and shows again at the next start without the server. */
@RunWith(RobolectricTestRunner.class)
public class ForceExitTest {
    /**
     * Shared by the setup and by every dialog check, so the server's text, the shown text and the
     * saved text must all be equal.
     */
    private static final String NOTICE = "账号异常，请联系客服";

    @Test
    public void aForcedExitNoticeClosesTheMainScreenAndStaysForTheNextStart() throws Exception {
        StubServer.start();
        StubServer.STATE.put("notice.msg", NOTICE);
        StubServer.STATE.put("notice.event", "force_exit");
        // The finally block runs even when an assertion fails, so the notice keys never stay in
        // STATE for later tests.
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            DialogFragment warning = warning(main);
            warning.getView().findViewById(R.id.known_tv).performClick();
            assertTrue(main.isFinishing());
        } finally {
            StubServer.STATE.remove("notice.msg");
            StubServer.STATE.remove("notice.event");
        }
        // The server no longer sends a notice here, so this dialog has to come from the content
        // saved by the first run, which the next lines check.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        warning(again);
        assertEquals(NOTICE, ForceExitPrefs.getForceExitContent());
    }

    /**
     * Waits until the fragment exists and also has its view, since a fragment is added before its
     * view is created; the text is checked on every call.
     */
    private static DialogFragment warning(MainActivity main) throws Exception {
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("WarningDialogFragment") != null
                && main.getSupportFragmentManager().findFragmentByTag("WarningDialogFragment").getView() != null);
        DialogFragment warning = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("WarningDialogFragment");
        assertEquals(NOTICE, ((TextView) warning.getView().findViewById(R.id.msg_tv)).getText().toString());
        return warning;
    }
}
