/*
 * On boot completion, keeps the TimeManager's last known time in savedDate and logs the
 * user-change and boot flags. It then marks the system as booted and saves the time with false.
 */
package com.syvovex.qew.engine.utility;

import android.content.Context;
import android.content.Intent;

import com.syvovex.common.BroadcastReceiverBase;

import unnamed.InjectorHolder;
import unnamed.QewActivityAction;
import unnamed.TimeManager;

/**
 * qew boot receiver
 * 
 * 
 */
public class BootReceiver extends BroadcastReceiverBase {
	private static long savedDate = 0;

	@Override
	public final void handleReceive(Context context, Intent intent) {
		String action = intent.getAction();
		InjectorHolder qewActivityAction = QewActivityAction.getInstance();
		TimeManager timeManager = qewActivityAction.injector
				.getInstance(TimeManager.class);

		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			//Load current system settings.
			timeManager.canProcess(context);
			
			logger.error("BootReceiver-------------------------begin of ACTION_BOOT_COMPLETED----------------------------------");
			logger.error("BootReceiverRead userchange flag!!! "+ timeManager.userChangeSystemTime);
			logger.error("BootReceiverRead systembootup flag!!! "+ timeManager.systemBootup);
			// savedDate is static, so it holds the value from the latest boot for as long as the
			// process lives.
			savedDate = timeManager.currentTime;
			logger.error("BootReceiverread date "+savedDate);
			
			// TimeReceiver takes its first-run path while systemBootup is false, so setting it
			// here sends later time-change broadcasts into its full time comparison.
			timeManager.systemBootup = true;
			timeManager.saveSystemTime(context, false);
		}
	}
}
