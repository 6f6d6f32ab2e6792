/*
 * Configures the stub server so the rank-result back-home ad slot uses platform value 107 in
 * full-screen style. It then opens the rank result page, presses its bottom button and then the
 * action in the dialog that appears, and waits for the page to finish. Both STATE keys are removed
 * in finally so later tests get the default ad setup.
 */
package com.daltedex.module_pixelpaint.commercial;

import static harness.MainLooper.waitFor;

import com.daltedex.module_pixelpaint.common.Constants;
import com.game.matrix_pixelmoney.R;
import com.game.matrix_pixelmoney.ranking.rankhint.RankResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Leaving the rank result plays the tu's full-screen video ad from Toutiao; its close goes home. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenAdTest {
    @Test
    public void aToutiaoFullScreenAdPlaysBeforeTheResultPageCloses() throws Exception {
        StubServer.start();
        String tu = String.valueOf(Constants.AD_RANK_RESULT_BACK_HOME_TU);
        // STATE is shared by every test that starts the stub server, so these keys carry the slot
        // id and are undone in the finally block.
        StubServer.STATE.put("ad.platforms." + tu, "107");
        StubServer.STATE.put("ad.style." + tu, "fullscreen");
        try {
            RankResultActivity page = Robolectric.buildActivity(RankResultActivity.class).setup().get();
            page.findViewById(R.id.bottom_btn).performClick();
            // The latest dialog is the one the bottom button opened, and its action button starts
            // the ad.
            ShadowDialog.getLatestDialog().findViewById(R.id.action_tv).performClick();
            // a failed ad keeps the page open; the ad's close finishes it
            waitFor(page::isFinishing);
        } finally {
            StubServer.STATE.remove("ad.platforms." + tu);
            StubServer.STATE.remove("ad.style." + tu);
        }
    }
}
