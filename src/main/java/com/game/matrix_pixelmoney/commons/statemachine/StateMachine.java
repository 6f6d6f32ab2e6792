/*
 * Runs a flat set of states. Messages queued by sendMessage are handled on the given looper by the
 * current state, while start and transitionTo switch states directly on the calling thread. A
 * state must be added before transitionTo can target it, and start must run before messages are
 * handled.
 */
package com.game.matrix_pixelmoney.commons.statemachine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daltedex.base.tplog.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A flat state machine on a looper: messages go to the current state, and transitionTo leaves the
 * current state and enters the next one.
 */
public class StateMachine {
    private final String name;
    private final Handler handler;
    private final List<StateListener> states = new ArrayList<>();
    private StateListener initialState;
    private StateListener currentState;

    public StateMachine(String name, Looper looper) {
        this.name = name;
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // Messages that arrive before start, or that the current state does not handle,
                // are logged and dropped; no other state is tried.
                if (currentState == null) {
                    TLog.w(StateMachine.this.name, "message %d before start", msg.what);
                } else if (!currentState.processMessage(msg)) {
                    TLog.w(StateMachine.this.name, "%s did not handle message %d", currentState.getName(), msg.what);
                }
            }
        };
    }

    public void addState(StateListener state) {
        if (!states.contains(state)) {
            states.add(state);
        }
    }

    public void setInitialState(StateListener state) {
        initialState = state;
    }

    /** Enters the initial state. */
    public void start() {
        // The initial state need not have been added; a null initial state leaves the machine
        // unstarted.
        currentState = initialState;
        if (currentState != null) {
            currentState.enter();
        }
    }

    public void transitionTo(StateListener state) {
        // Checked before exit, so a failed transition leaves the current state as it was. Moving
        // to the current state exits and re-enters it.
        if (!states.contains(state)) {
            throw new IllegalStateException(name + ": state not added " + state.getName());
        }
        if (currentState != null) {
            currentState.exit();
        }
        currentState = state;
        state.enter();
    }

    public StateListener getCurrentState() {
        return currentState;
    }

    public void sendMessage(int what) {
        handler.sendMessage(handler.obtainMessage(what));
    }
}
