/*
 * One shared PublishSubject carries all events: post feeds it, and toObservable filters it by
 * type.
 */
package com.daltedex.dialer.base;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus: post an event, and every subscriber of its type receives it.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * Serialized so post can be called from several threads at once. A PublishSubject gives
     * subscribers only the events posted after they subscribe.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getIns() {
        return INSTANCE;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType keeps instances of the class and of its subclasses.
        return mBus.ofType(eventType);
    }
}
