package com.syvovex.qew.stub;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the phone's delivery of a broadcast to a receiver that an activity registered: on a
 * phone its onReceive gets that activity as its context. Robolectric's activities share the
 * application's ContextImpl, and it hands every receiver the sender's. The app's activities register
 * receivers of their own inner classes, so the activity is the receiver's enclosing instance.
 */
@Implements(BroadcastReceiver.class)
public class ShadowActivityReceiver extends ShadowBroadcastReceiver {

    @RealObject
    private BroadcastReceiver real;

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        for (Field field : real.getClass().getDeclaredFields()) {
            if (field.isSynthetic() && Activity.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                try {
                    context = (Context) field.get(real);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        super.onReceive(context, intent, abort);
    }
}
