/*
 * Builds a tracking request for one ad from values set once on its Builder, and sends it through
 * SendUrlThreadExecutor for each exposure or click. The URL carries the event name plus platform,
 * tu, seq, s, placement id and token.
 */
package com.daltedex.dialer.commercial.tracking;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.thread.SendUrlThreadExecutor;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;

/**
 * Tells the tracking server of one ad's exposure and click.
 */
public class AdTracker {
    /**
     * The host comes from SSPStat, so tracking goes to the same server as the SSP stat.
     */
    private static final String TRACK_URL = SSPStat.WS2_HOST + "/ad/track";
    private final Builder builder;

    private AdTracker(Builder builder) {
        this.builder = builder;
    }

    public void onAdExposed(Object raw) {
        track("ed");
    }

    public void onAdClicked() {
        track("click");
    }

    /**
     * Example: with event "click", platform 3, tu 10, seq 0, s "a", placement "p1" and no token,
     * the query reads "?event=click&platform=3&tu=10&seq=0&s=a&placement_id=p1&token=null",
     * because String.format prints a null String as "null".
     */
    private void track(String event) {
        SendUrlThreadExecutor.sendUrl(String.format("%s?event=%s&platform=%s&tu=%s&seq=%s&s=%s&placement_id=%s&token=%s",
                TRACK_URL, event, builder.platformId, builder.tu, builder.seq, builder.s, builder.placementId,
                builder.token), true);
    }

    /**
     * Unset ints default to 0 and unset strings to null; each setter returns the builder so calls
     * can be chained.
     */
    public static class Builder {
        private String placementId;
        private String token;
        private int tu;
        private int seq;
        private String s;
        private int platformId;

        public Builder(Context context) {
        }

        public Builder placementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder tu(int tu) {
            this.tu = tu;
            return this;
        }

        public Builder seq(int seq) {
            this.seq = seq;
            return this;
        }

        public Builder s(String s) {
            this.s = s;
            return this;
        }

        public Builder platformId(int platformId) {
            this.platformId = platformId;
            return this;
        }

        public AdTracker build() {
            return new AdTracker(this);
        }
    }
}
