/*
 * Base for dialog button callbacks in which every handler is an empty no-op, so subclasses
 * override only the buttons their dialog has.
 */
package com.game.baseutil;

import java.io.Serializable;


public abstract class DialogOnClickListener implements Serializable {

    public void onLeftClick() {

    }

    public void onRightClick() {

    }

    public void onBottomClick() {

    }

    public void onCloseClick() {

    }

    public void onMidButtonOneClick() {

    }

    public void onMidButtonTwoClick() {

    }

    public void onMidButtonThreeClick() {

    }
}
