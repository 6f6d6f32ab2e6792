/*
 * Appends one tracking record, made of a key, a timestamp and an event type, to the owning
 * AdWebView's trackers list when run.
 */
package com.daltedex.ads.naga.view;

import java.util.ArrayList;

public class AddRecordTask implements Runnable {
    public final String key;
    public final long time;
    public final TrackingUploader.WebEventType callback;
    public final AdWebView owner;

    public AddRecordTask(AdWebView owner, String key, long time, TrackingUploader.WebEventType callback) {
        this.owner = owner;
        this.key = key;
        this.time = time;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The list is created on first use, so the first record added after construction does not
        // hit a null list.
        if (owner.trackers == null) {
            owner.trackers = new ArrayList();
        }
        owner.trackers.add(new TrackingUploader.TrackingEntry(this.key, Long.valueOf(this.time), this.callback));
    }
}
