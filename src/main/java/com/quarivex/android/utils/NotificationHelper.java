/*
 * Context wrapper holding a notification channel ID, a channel name and a NotificationManager
 * field. The constructor only passes the context to ContextWrapper.
 */
package com.quarivex.android.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;

public class NotificationHelper extends ContextWrapper {

    private static final String EDMT_CHANNEL_ID = "com.quarivex.android.oznozvideo";
    private static final String EDMT_CHANNEL_NAME = "QuarivexVideo Channel";

    private NotificationManager manager;

    public NotificationHelper(Context context) {
        super(context);

    }
}
