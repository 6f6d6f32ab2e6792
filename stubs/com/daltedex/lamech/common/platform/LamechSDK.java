// Stand-in for the maker's push SDK (com.daltedex.lamech): gives the SDK the app's context.
package com.daltedex.lamech.common.platform;

import android.content.Context;

public abstract class LamechSDK {
    public abstract Context getContext();
}
