/*
 * Three PublishSubjects of tab indexes; a subscriber sees only the values emitted after it
 * subscribes.
 */
package com.daltedex.smartdialer.v6;

import rx.subjects.PublishSubject;

/**
 * The main tab screen's signals: the starting tab, each tab switch and a click on the current tab.
 */
public class SignalCenter {
    public final PublishSubject<Integer> startingTabSignal = PublishSubject.create();
    public final PublishSubject<Integer> tabSwitchSignal = PublishSubject.create();
    public final PublishSubject<Integer> tabDoubleClickSignal = PublishSubject.create();

    public void onDestroy() {
        // All three subjects are completed and emit nothing afterwards, so onDestroy must be the
        // last call made on this object.
        startingTabSignal.onCompleted();
        tabSwitchSignal.onCompleted();
        tabDoubleClickSignal.onCompleted();
    }
}
