/*
 * Carries one IndexInfoResult as an event payload, built through newInstance, which sets the
 * public field directly.
 */
package com.game.matrix_pixelmoney.index.model;

public class DataNotifyEvent {

    public IndexInfoResult result;

    public static DataNotifyEvent newInstance(IndexInfoResult result) {
        DataNotifyEvent dataNotifyEvent = new DataNotifyEvent();
        dataNotifyEvent.result = result;
        return dataNotifyEvent;
    }
}
