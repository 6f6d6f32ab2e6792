package com.daltedex.dialer.base.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the game pages shown in an activity's container.
 */
public class BaseFragment extends Fragment {
}
