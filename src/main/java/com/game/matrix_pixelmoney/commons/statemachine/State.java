/*
 * No-op default for StateListener that handles no message, so subclasses override only what they
 * need.
 */
package com.game.matrix_pixelmoney.commons.statemachine;

import android.os.Message;

/**
 * Base state that does nothing on enter and exit and handles no message; its name is the part of
 * the class name after the last '$', so anonymous states get distinct names.
 */
public class State implements StateListener {
    @Override
    public void enter() {
    }

    @Override
    public void exit() {
    }

    @Override
    public boolean processMessage(Message msg) {
        return false;
    }

    @Override
    public String getName() {
        // Example: com.x.Machine$Idle gives Idle. A name with no '$' makes lastIndexOf return -1,
        // so the whole qualified name comes back.
        String name = getClass().getName();
        return name.substring(name.lastIndexOf('$') + 1);
    }
}
