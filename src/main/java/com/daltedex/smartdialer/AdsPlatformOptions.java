/*
 * Holds the application context, not the one passed in, so an activity given here is not kept; the
 * channel code is read once at construction.
 */
package com.daltedex.smartdialer;

import android.content.Context;

import com.daltedex.smartdialer.utils.ChannelCodeUtils;

/**
 * What the ad platforms are installed with: the app context and its channel.
 */
public class AdsPlatformOptions {
    public final Context context;
    public final String channelCode;

    public AdsPlatformOptions(Context context) {
        this.context = context.getApplicationContext();
        this.channelCode = ChannelCodeUtils.getChannelCode(context);
    }
}
