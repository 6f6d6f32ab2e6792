package com.game.baseutil.pages.fragments;

import android.support.v4.app.Fragment;

/**
 * Base of the pages shown through PageNavigator.
 */
public class BaseFragment extends Fragment {
}
