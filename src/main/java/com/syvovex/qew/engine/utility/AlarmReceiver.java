/*
 * Reacts to an alarm broadcast by recording the system time through the injected TimeManager, but
 * only when canProcess allows it. The second argument to saveSystemTime is true when no engine
 * instance exists and false when one is running.
 */
package com.syvovex.qew.engine.utility;

import android.content.Context;
import android.content.Intent;

import com.syvovex.common.BroadcastReceiverBase;

import javax.inject.Inject;

import unnamed.LogUtil;
import unnamed.QewEngineManager;
import unnamed.SdkVersionGate;
import unnamed.TimeManager;

public class AlarmReceiver extends BroadcastReceiverBase {
	private String tag = "AlarmReceiver";

	@Inject
	private TimeManager timeManager;

	public AlarmReceiver() {
	}

	@Override
	public final void handleReceive(Context context, Intent intent) {
		logger.error(tag, "got alarm intent");
		// Exit if time manager cannot process now.
		if (!timeManager.canProcess(context)) {
			return;
		}

		// A null static instance is how this receiver tells that the engine is not running.
		if (QewEngineManager.getInstance() == null) {
			// Engine is not running
			timeManager.saveSystemTime(context, true);
		} else {
			// Engine is runnig
			if (SdkVersionGate.enabled) {
				LogUtil.info(tag, "QewEngineManager is runing. update current system");
			}

			timeManager.saveSystemTime(context, false);
		}
	}
}
