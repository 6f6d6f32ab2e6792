/*
 * ActivityCallback subclass tied to a given AppPromptAdImpl, which supplies the enclosing instance
 * for the superclass and is also kept as host.
 */
package com.daltedex.ads.naga.view;

import android.app.Activity;

public class ActivityAdapter extends AppPromptAdImpl.ActivityCallback {
    public final AppPromptAdImpl host;

    public ActivityAdapter(AppPromptAdImpl appPromptAdImpl, Activity activity) {

        appPromptAdImpl. super(activity);
        host = appPromptAdImpl;
    }
}
