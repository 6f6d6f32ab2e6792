/*
 * Callbacks a fragment gets when its page becomes visible or invisible to the user.
 */
package com.daltedex.module_pixelpaint.base;

public interface IFragmentPageVisible {

    void onFragmentInvisible();

    void onFragmentVisible();
}
