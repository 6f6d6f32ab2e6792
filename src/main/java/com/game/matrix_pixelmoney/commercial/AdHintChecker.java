/*
 * Shows a one-time hint dialog before the ads of a fixed set of placement ids, then lets the
 * caller go on through the listener. For other ids, or ids whose hint was already acknowledged,
 * the listener fires at once. Otherwise a stat event is logged and a CommercialHintDialog is
 * shown. When that dialog's action runs, a per-id preference flag is stored and the listener is
 * called, so later calls with the same id skip the dialog.
 */
package com.game.matrix_pixelmoney.commercial;

import android.content.Context;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.Constants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdHintChecker {

    // Ad placements that show a one-time hint dialog before the ad.
    private static final Set<Integer> adTuIds = new HashSet<>();

    public interface HintDisplayedListener {
        void onHintDisplayed();
    }

    static {
        adTuIds.add(Constants.AD_NC_CANCEL_TU);
        adTuIds.add(Constants.AD_NC_COM_BACK_HOME_TU);
        adTuIds.add(Constants.AD_BASIC_MATCH_CANCEL_TU);
        adTuIds.add(Constants.AD_BASIC_MATCH_COM_BACK_HOME_TU);
        adTuIds.add(Constants.AD_RANK_RESULT_BACK_HOME_TU);
    }

    public static void showHintIfNeeded(int tuId, Context context, HintDisplayedListener listener) {
        if (!adTuIds.contains(tuId)) {
            listener.onHintDisplayed();
            return;
        }
        // The flag key is the prefix plus the id, so tuId 7 reads "AD_HINT_PREFIX_7". The default
        // of false means an id never acknowledged goes on to show the dialog.
        if (PrefUtil.getKeyBoolean("AD_HINT_PREFIX_" + tuId, false)) {
            listener.onHintDisplayed();
            return;
        }

        Map<String, Object> statValues = new HashMap<>();
        statValues.put("event", "hint_dialog_display");
        statValues.put("key_hint_tu", tuId);
        StatRecorder.record("path_adplay", statValues);

        CommercialHintDialog hintDialog = new CommercialHintDialog(context);
        hintDialog.setListener(new CommercialHintDialog.ActionListener() {
            @Override
            public void onAction() {
                // The flag is written only once the action runs, so a dialog that never reaches
                // its action leaves the hint due again on the next call.
                PrefUtil.setKey("AD_HINT_PREFIX_" + tuId, true);
                listener.onHintDisplayed();
            }
        });
        hintDialog.show();
    }

}
