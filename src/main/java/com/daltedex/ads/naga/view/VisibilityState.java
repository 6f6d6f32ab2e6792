/*
 * Four visibility states: one hidden and three visible, two of which name a completion notice.
 */
package com.daltedex.ads.naga.view;

public enum VisibilityState {
    VISIBILITY_VISIBLE, VISIBILITY_VISIBLE_NOTIFY_COMPLETED, VISIBILITY_HIDDEN, VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION
}
