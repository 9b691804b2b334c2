/*
 * Sets the exitRequested flag of the injector-supplied engine manager from a battery broadcast:
 * true for low, false for okay.
 */
package com.syvovex.qew.engine.utility;

import android.content.Context;
import android.content.Intent;

import com.syvovex.common.BroadcastReceiverBase;

import unnamed.Logger;
import unnamed.QewActivityAction;
import unnamed.QewEngineManager;

/**
 * <p>
 * broadcast receiver for battery status changes (low and ok)
 */
public class BatteryStatusReceiver extends BroadcastReceiverBase {

	@Override
	protected final void handleReceive(Context context, Intent intent) {
		// Takes the manager from the injector rather than the static instance, so the flag is
		// written without checking whether the engine is running.
		QewEngineManager engineManaer = QewActivityAction.getInstance().injector
				.getInstance(QewEngineManager.class);
		Logger _logger = logger;
		boolean exitEngine = false;

		String action = intent.getAction();
		if (action.equals(Intent.ACTION_BATTERY_LOW)) {
			_logger.info("[BatteryStatusReceiver] battery is low");
			exitEngine = true;
		} else if (action.equals(Intent.ACTION_BATTERY_OKAY)) {
			_logger.info("[BatteryStatusReceiver] battery is ok now.");
			exitEngine = false;
		}

		// Any action other than low reaches here with exitEngine false and clears the flag.
		engineManaer.exitRequested = exitEngine;
	}
}
