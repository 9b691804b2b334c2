/*
 * Mirrors battery low and okay broadcasts onto the running engine's exitRequested flag: low sets
 * it true and okay sets it false.
 */
package com.syvovex.qew.engine.utility;

import android.content.Context;
import android.content.Intent;

import com.syvovex.common.BroadcastReceiverBase;

import unnamed.LogUtil;
import unnamed.QewEngineManager;

public class BatteryReceiver extends BroadcastReceiverBase {

	@Override
	protected final void handleReceive(Context context, Intent intent) {
		String action = intent.getAction();
		boolean exitEngine = false;

		if (action.equals(Intent.ACTION_BATTERY_LOW)) {
			// With no engine instance, neither branch writes anything, so the broadcast has no
			// effect.
			if (QewEngineManager.getInstance() != null) {
				LogUtil.info("BatteryReceiver", "battery is low now.");
				exitEngine = true;

				QewEngineManager.getInstance().exitRequested = exitEngine;
			}
		}
		// The two checks are separate ifs, but an action can match only one of them.
		if (action.equals(Intent.ACTION_BATTERY_OKAY)) {
			if (QewEngineManager.getInstance() != null) {
				LogUtil.info("BatteryReceiver", "battery is ok now.");
				exitEngine = false;
				QewEngineManager.getInstance().exitRequested = exitEngine;
			}
		}
	}
}
