/*
 * Lets an ad container expose the Android View that holds the ad.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

public interface AdContainer {

    View getView();

}
