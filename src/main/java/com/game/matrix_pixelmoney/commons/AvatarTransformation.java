/*
 * A GlideCircleTransform that adds nothing of its own; constructing it only passes the Context to
 * the parent.
 */
package com.game.matrix_pixelmoney.commons;

import android.content.Context;

import com.daltedex.dialer.base.ui.GlideCircleTransform;

/**
 * Crops a user's avatar to a circle for the ranking lists and dialogs.
 */
public class AvatarTransformation extends GlideCircleTransform {
    public AvatarTransformation(Context context) {
        super(context);
    }
}
