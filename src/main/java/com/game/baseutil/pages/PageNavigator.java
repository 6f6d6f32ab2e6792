/*
 * Wraps fragment transactions on one container. Each transaction is committed with
 * commitAllowingStateLoss, so a call made after the activity has saved its state does not throw,
 * but the change may be lost when the activity is restored.
 */
package com.game.baseutil.pages;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Puts page fragments into a container view of an activity.
 */
public class PageNavigator {

    /**
     * Adds the fragment on top of what the container holds.
     */
    public static void addFragment(FragmentManager manager, int containerId, Fragment fragment) {
        manager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * Replaces whatever the container holds with the fragment.
     */
    public static void replaceFragment(FragmentManager manager, int containerId, Fragment fragment) {
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * Shows the fragment in the container and hides the other fragments there; it is added first
     * when it is not added yet.
     */
    public static void showFragment(FragmentManager manager, int containerId, Fragment fragment) {
        FragmentTransaction transaction = manager.beginTransaction();
        // Matching uses getId, the id of the container a fragment was added to, so fragments in
        // other containers are left alone. Null entries in the list are skipped.
        for (Fragment other : manager.getFragments()) {
            if (other != fragment && other != null && other.getId() == containerId) {
                transaction.hide(other);
            }
        }
        // An already added fragment is only shown, so it is never added twice.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        transaction.commitAllowingStateLoss();
    }
}
