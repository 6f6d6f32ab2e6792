/*
 * Contract for a state in StateMachine: enter and exit bracket the time it is current, and getName
 * labels it in log warnings.
 */
package com.game.matrix_pixelmoney.commons.statemachine;

import android.os.Message;

/**
 * One state of a StateMachine: entered and left on transitions, and handed each message while it
 * is the current state.
 */
public interface StateListener {
    void enter();

    void exit();

    /** Returns true when the message was handled. */
    boolean processMessage(Message msg);

    String getName();
}
