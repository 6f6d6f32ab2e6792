/*
 * Immutable once built: the Builder collects the values, build passes them to the private
 * constructor, and the getters return them. Nothing is checked, so any value never set stays null.
 */
package com.daltedex.ads.naga;

/**
 * What one load asks for: the placement, optional item ids, the user and extra media data.
 */
public class NagaAdSlot {
    private final String placementId;
    private final String[] placementItemIds;
    private final String userId;
    private final String mediaExtra;

    private NagaAdSlot(Builder builder) {
        placementId = builder.placementId;
        // The item id array is kept as passed, not copied, so later changes to the caller's array
        // show through getPlacementItemIds.
        placementItemIds = builder.placementItemIds;
        userId = builder.userId;
        mediaExtra = builder.mediaExtra;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String[] getPlacementItemIds() {
        return placementItemIds;
    }

    public String getUserId() {
        return userId;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public static class Builder {
        private String placementId;
        private String[] placementItemIds;
        private String userId;
        private String mediaExtra;

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        /**
         * Called with no arguments it stores an empty array; if it is never called, the ids stay
         * null.
         */
        public Builder setPlacementItemIds(String... placementItemIds) {
            this.placementItemIds = placementItemIds;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        /**
         * Each call makes a new slot from the current values, so one builder can be changed and
         * built again without touching earlier slots.
         */
        public NagaAdSlot build() {
            return new NagaAdSlot(this);
        }
    }
}
