/*
 * On shutdown, reloads the TimeManager settings and logs its flags. It then clears the boot flag,
 * resets the static allow-update state and saves the time with true.
 */
package com.syvovex.qew.engine.utility;

import android.content.Context;
import android.content.Intent;

import com.syvovex.common.BroadcastReceiverBase;

import javax.inject.Inject;

import unnamed.TimeManager;

public class ShutdownReceiver extends BroadcastReceiverBase {
	private final String tag = "ShutdownReceiver";
	@Inject
	private TimeManager timeManager;

	@Override
	public final void handleReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals("android.intent.action.ACTION_SHUTDOWN")) {
			//Load current system settings.
			timeManager.canProcess(context);
			
			logger.error("ShutdownReceiver-------------------------begin of ACTION_SHUTDOWN----------------------------------");
			logger.error("ShutdownReceiverRead userchange flag!!! "+ timeManager.userChangeSystemTime);
			logger.error("ShutdownReceiverRead systembootup flag!!! "+ timeManager.systemBootup);

			// With systemBootup false, the next TimeReceiver run after restart only sets the flag
			// back and saves the time, instead of comparing times.
			timeManager.systemBootup = false;
			TimeManager.resetAllowTimeUpdate();

			timeManager.saveSystemTime(context, true);
			logger.error("ShutdownReceiver-------------------------end of ACTION_SHUTDOWN----------------------------------");
		}
	}
}
