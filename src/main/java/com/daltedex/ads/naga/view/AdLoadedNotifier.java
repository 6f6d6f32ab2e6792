/*
 * Delivers loaded ads to the task's listener as one TrackingSession per ad, each cloned from the
 * task's session when it has one, or new otherwise; nothing happens when no listener is set.
 */
package com.daltedex.ads.naga.view;

import java.util.ArrayList;
import java.util.List;

public class AdLoadedNotifier implements Runnable {
    public final AdTask task;
    public final AdItemInfo result;

    public AdLoadedNotifier(AdTask task, AdItemInfo result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (task.loadListener != null) {
            final List<TrackingSession> list = new ArrayList<TrackingSession>();
            for (AdInfo adItem : result.data.adList) {
                final TrackingSession template = task.session;
                final TrackingSession session;
                if (null != template) {
                    session = new TrackingSession(template.id);
                    session.adInfo = template.adInfo;
                    session.adConfig = template.adConfig;
                    session.params = template.params;
                    // params and extras are shared by reference, so every session cloned from one
                    // template sees the same objects.
                    session.extras = template.extras;
                } else {
                    session = TrackingSession.newSession();
                }
                // These overwrite the template's adInfo and adConfig copied above.
                session.adInfo = adItem;
                session.adConfig = adItem.material;
                list.add(session);
            }
            ((LoadListenerAdapter) task.loadListener).delegate.onAdsLoaded(list);
        }
    }
}
