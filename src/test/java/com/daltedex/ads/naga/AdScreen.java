package com.daltedex.ads.naga;

import android.app.Activity;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.StubServer;

/** The SDK set up as the app does, and an app screen with a container for ads. */
final class AdScreen {
    private AdScreen() {
    }

    static FrameLayout open() throws Exception {
        StubServer.start();
        NagaAds.init(RuntimeEnvironment.getApplication(), new NagaOptions.Builder().setAppId("app1").setDeviceId("dev1").build());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // the window shows, as on a phone, so that the ads' on-screen checks pass
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "handleAppVisibility",
                ClassParameter.from(boolean.class, true));
        return container;
    }
}
