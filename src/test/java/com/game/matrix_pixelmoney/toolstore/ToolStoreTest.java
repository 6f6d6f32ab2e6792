/*
 * Opens ToolStoreActivity for tool type 5 the way the app does. startToolStore records an intent,
 * which Robolectric hands back, and that intent builds the activity. On its first load the store
 * grants one tool and shows ExtraToolGotDialogFragment. Once the dialog is closed, the owned count
 * must read 2 both in the list and in GamePropsCountHelper, and the dialog must not come back.
 */
package com.game.matrix_pixelmoney.toolstore;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ToolStoreTest {
    @Test
    public void theToolThatTheStoreWasOpenedForIsGrantedAndCounted() throws Exception {
        // The server must be running before the store loads; the store's grant and its owned list
        // both come from it.
        StubServer.start();
        // The advance game opens the store for the extreme tool (type 5); one is owned at first.
        ToolStoreActivity.startToolStore(RuntimeEnvironment.getApplication(), 5);
        // The intent that startToolStore started is passed to buildActivity, so the activity reads
        // the same extras that startToolStore set.
        ToolStoreActivity store = Robolectric.buildActivity(ToolStoreActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The dialog is added after the store's load returns, so the test polls for it by tag and
        // then for its view before reading any text.
        waitFor(() -> store.getSupportFragmentManager().findFragmentByTag("ExtraToolGotDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) store.getSupportFragmentManager().findFragmentByTag("ExtraToolGotDialogFragment");
        waitFor(() -> dialog.getView() != null);
        assertEquals("无敌喷枪 x1", ((TextView) dialog.getView().findViewById(R.id.tools_name)).getText().toString());

        // bottom_btn closes the dialog; the first row of the owned list must then read x2, the one
        // owned before plus the one granted.
        dialog.getView().findViewById(R.id.bottom_btn).performClick();
        RecyclerView owned = store.findViewById(R.id.owned_tools_rv);
        waitFor(() -> owned.getChildCount() > 0
                && "x2".contentEquals(((TextView) owned.getChildAt(0).findViewById(R.id.tools_name)).getText()));
        // The helper's stored count must agree with the list, so the grant reached local storage
        // as well as the screen.
        assertEquals(2, GamePropsCountHelper.getInstance().getPropStorage(5));
        // Granted once: the next load shows no dialog again.
        waitFor(() -> store.getSupportFragmentManager().findFragmentByTag("ExtraToolGotDialogFragment") == null);
    }
}
