package com.quarivex.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

/**
 * A receiver declared inside an activity or service gets that component as its context, as on a
 * device where the component registers it; Robolectric (whose activities share the application's
 * base context) would hand it the sender's context.
 */
@Implements(BroadcastReceiver.class)
public class ReceiverContextShadow extends ShadowBroadcastReceiver {
    @RealObject
    private BroadcastReceiver real;

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        for (Field field : real.getClass().getDeclaredFields()) {
            if (field.getName().startsWith("this$") && Context.class.isAssignableFrom(field.getType())) {
                context = ReflectionHelpers.getField(real, field.getName());
            }
        }
        super.onReceive(context, intent, abort);
    }
}
