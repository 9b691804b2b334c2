package com.syvovex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import javax.inject.Inject;

import unnamed.Logger;
import unnamed.QewActivityAction;

public abstract class BroadcastReceiverBase extends BroadcastReceiver {
  @Inject
  public Logger logger;

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      if (!(QewActivityAction.getInstance() != null ? true : false)) {
        // Without a registered instance no injection is possible.
        return;
      }
      // Members are injected on every broadcast, before handleReceive, so subclasses can rely on
      // injected fields such as logger.
      QewActivityAction.getInstance().injector.injectMembers(this);
      handleReceive(context, intent);
    }
    catch (Throwable throwable) {
      // Every Throwable is swallowed. If injection failed, logger is still null and Log.wtf is
      // used instead.
      if (logger != null)
        logger.error("Broadcast exception", throwable);
      else
        Log.wtf("Error", "Exception", throwable);
    }
  }

  protected abstract void handleReceive(Context context, Intent intent);
}
